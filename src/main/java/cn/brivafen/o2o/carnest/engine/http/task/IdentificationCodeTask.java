/*
 * Sends the device IMEI and an Android version string to the identification-code endpoint with a
 * POST through BaseRequestHandler, and hands the reply to the caller's callback.
 */
package cn.brivafen.o2o.carnest.engine.http.task;

import android.content.Context;
import android.os.Build;

import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

public class IdentificationCodeTask {

    /**
     * 提交设备 IMEI 与系统版本，获取识别码
     */
    public <T> void postToServer(Context context, RequestCallBack<T> callback) {
        // Release 9 gives android9.
        String versionOfPlatform = "android" + Build.VERSION.RELEASE;
        Map<String, Object> params = ParamsMappingUtils.putIdentificationCode(PhoneUtils.getTVIMEI(context),versionOfPlatform,"1");
        BaseRequestHandler handler = new BaseRequestHandler();
        handler.send(ConstantValues.IDENTIFICATION_CODE.toString(), HttpRequest.HttpMethod.POST, params, callback);
    }

}
