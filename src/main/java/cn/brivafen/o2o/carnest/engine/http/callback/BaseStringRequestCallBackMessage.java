/*
 * Converts an xUtils HTTP response into one of two abstract callbacks, onSuccess(String) or
 * onFailure(String), for subclasses to implement. It understands two JSON shapes: one with an
 * integer status and a data field, tried first by test, and one with an integer state and a
 * message field, used when test reports it did not handle the response. Transport failures from
 * xUtils are routed to the same onFailure(String).
 */
package cn.brivafen.o2o.carnest.engine.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseStringRequestCallBackMessage<T> extends RequestCallBack<T> {
    /**
     * Prefix for the debug log of each raw response; setTAG lets a caller replace it.
     */
    private String TAG = "json onSuccess: ";

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    @Override
    public void onSuccess(ResponseInfo<T> responseInfo) {

        LogUtils.d(TAG + responseInfo.result);
        // test returns true only after it has already called onSuccess or onFailure, so the state
        // format is parsed only when no status result was delivered.
        boolean flag  =  test(responseInfo);
        if(!flag){
            try {
                JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                // The state value must be an Integer; 1 means success and the message is passed
                // on, any other value passes the message to onFailure.
                Integer state = (Integer) jsonObject.get("state");
                if (state == 1) {
                    onSuccess(jsonObject.getString("message"));
                } else {
                    onFailure(jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                onFailure("JSON 解析异常！");
                e.printStackTrace();
            }
        }
    }

    public boolean test(ResponseInfo<T> responseInfo){
        boolean flag = false;
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
            // org.json get throws JSONException for a missing key instead of returning null, so a
            // response without status ends in the catch with flag still false.
            if(jsonObject.get("status")!=null){
                Integer status= (Integer) jsonObject.get("status");
                if (status == 1) {
                    onSuccess(jsonObject.getString("data"));
                } else {
                    onFailure(jsonObject.getString("message"));
                }
                flag = true;
            }else{
                flag = false;
            }
        } catch (JSONException e) {
            // 没有 status 字段，交由 state 格式处理
        }
        return  flag;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The HttpException is dropped and only its message string reaches subclasses.
        onFailure(msg);
    }

    public abstract void onSuccess(String message);
    public abstract void onFailure(String msg);
}
