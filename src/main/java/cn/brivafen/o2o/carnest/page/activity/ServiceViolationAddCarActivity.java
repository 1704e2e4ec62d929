/*
 * Lets the user add a car for violation lookup, or edit one passed in as a "carDetail" extra, by
 * entering plate, frame and engine numbers. onCreate injects the views, builds the navigation bar,
 * fills the fields in edit mode and wires the buttons. The save button walks the three fields
 * through isEditTextNull, which hands off to putData only after every field passes. putData sends
 * a POST (add) or a PUT (edit); on success it sets the activity result, broadcasts a "refresh"
 * intent carrying the updated carDetail and finishes. The province prefix comes from
 * PersonalMineNumberPicker through CarnestApplication.mTempMap and is read back in onResume.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.entity.CarDetail;
import cn.brivafen.o2o.carnest.page.view.BrivafenPoupWindow;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.AllCapTransformationMethodUtis;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.carnest_add_car_view)
public class ServiceViolationAddCarActivity extends ProgressBarActivity {
    @ViewInject(R.id.frame)
    private ViewGroup carFrame;

    @ViewInject(R.id.engine)
    private ViewGroup engine;

    @ViewInject(R.id.ide)
    private ViewGroup layout;

    @ViewInject(R.id.province_btn)
    Button privinceSelect;

    @ViewInject(R.id.linear_layout)
    ViewGroup linear_layout;

    private TextView saveBtn;
    private EditText editCarId;
    private EditText editCarFrame ;
    private EditText editCarEngine ;

    private ViewGroup mCover;

    NavigationController navigation;

    private Intent intent;

    private CarDetail carDetail;

    private PopupWindow popupWindow;

    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before ViewUtils.inject, because Android requires
        // window features before a content view is set. The injection applies the @ContentView
        // layout and fills every @ViewInject field used below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);

        // Order matters: setStaticData creates navigation and finds saveBtn, and initView (through
        // setInitialText) and buttonAction then use both.
        setStaticData();
        initView();
        imageHint();
        buttonAction();
    }

    /**
     * Both hint icons share the id car_engine_frame_hint but sit in different included groups, so
     * each is looked up in its own parent; both open the same help popup.
     */
    public void imageHint(){
        ImageView ivEngine = (ImageView) engine.findViewById(R.id.car_engine_frame_hint);
        onClickListenerRaise(ivEngine);
        ImageView ivFrame = (ImageView) carFrame.findViewById(R.id.car_engine_frame_hint);
        onClickListenerRaise(ivFrame);
    }

    public void onClickListenerRaise(ImageView iv){
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindowHelp();
            }
        });
    }

    /**
     * A fresh help layout is inflated on each tap and shown centred over linear_layout.
     */
    public void popwindowHelp(){
        LinearLayout contentView = getLayoutResoure();
        ImageView imageView = (ImageView) contentView.findViewById(R.id.popupwindow_image);
        this.initialPopupWindow(getApplicationContext(), contentView, linear_layout, null);
    }

    private LinearLayout getLayoutResoure(){
        int layoutResoure = R.layout.carnest_violation_add_car_help;
        LinearLayout contentView = (LinearLayout) getLayoutInflater().inflate(layoutResoure, null);

        return contentView;
    }

    /**
     * Builds a full-screen popup and stores it in popupWindow, replacing any earlier one. The
     * background drawable, together with focusable and outside-touchable, lets a touch outside or
     * the back key dismiss it. A tap on the content itself also dismisses it through the listener
     * below.
     */
    private void initialPopupWindow(Context context, View contentView, View supportedView, ViewGroup viewGroup){
        popupWindow = new BrivafenPoupWindow(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        popupWindow.showAtLocation(supportedView,
                Gravity.CENTER, 0, 0);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public void setStaticData() {
        linear_layout.setBackgroundColor(Color.WHITE);
        // The title bar gets cancel and save actions; saveBtn is the save view found inside that
        // same title layout.
        navigation = new NavigationController(this, layout);
        navigation.setCommonCancleSave("增加车辆","取消","保存");
        navigation.showLine();
        saveBtn = (TextView)layout.findViewById(R.id.save);
        ((TextView)engine.findViewById(R.id.car_add_ide_tv)).setText("发动机号");
    }

    /**
     * Binds the three inputs and caps frame at 17 and engine at 20 characters; the plate has no
     * cap here. A TransformationMethod alters only the displayed text, so the stored text can
     * still hold lowercase letters, and shift normalises case before sending.
     */
    public void initView() {
        carDetail = new CarDetail();
        editCarId = (EditText)findViewById(R.id.edit_tv);
        editCarId.setTransformationMethod(new AllCapTransformationMethodUtis());
        editCarFrame = (EditText)carFrame.findViewById(R.id.editext_car);
        editCarFrame.setTransformationMethod(new AllCapTransformationMethodUtis());
        editCarFrame.setFilters(new InputFilter[]{new InputFilter.LengthFilter(17)});
        editCarEngine = (EditText)engine.findViewById(R.id.editext_car);
        editCarEngine.setTransformationMethod(new AllCapTransformationMethodUtis());
        editCarEngine.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        setInitialText();
    }

    /**
     * Edit mode is entered only when the intent carries a carDetail extra. isEdit then comes from
     * the extras (false if the key is absent), and the passed object replaces the blank CarDetail
     * so its carInfoSeq is kept for the PUT URL. For a plate such as "京A12345", the button gets
     * "京A" and the field gets "12345"; a stored carId shorter than two characters makes substring
     * throw.
     */
    private void setInitialText() {
        intent =getIntent();

        CarDetail carDetail = (CarDetail) intent.getSerializableExtra("carDetail");
        if (carDetail != null){
            navigation.setCommonNavigation("修改车辆信息");

            isEdit = intent.getExtras().getBoolean("isEdit");
            this.carDetail =(CarDetail) intent.getSerializableExtra("carDetail");
            // 车牌号前两位为省份简称
            privinceSelect.setText(this.carDetail.getCarId().substring(0, 2));
            editCarId.setText(this.carDetail.getCarId().substring(2));
            editCarFrame.setText(this.carDetail.getCarVin());
            editCarEngine.setText(this.carDetail.getCarEngine());
        }
    }

    /**
     * Saving starts validation at index 0 over plate, frame and engine in that order, which must
     * match the order of toastStr, lengthToastStr and length.
     */
    public void buttonAction() {
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int times = 0;
                List<EditText> editList =setEditList() ;
                isEditTextNull(times, editList);
            }

            private List<EditText> setEditList(){
                List<EditText> editList =new ArrayList<EditText>();
                editList.add(editCarId);
                editList.add(editCarFrame);
                editList.add(editCarEngine);
                return editList;
            }
        });
        // The picker's choice is not returned here; onResume picks it up from
        // CarnestApplication.mTempMap when this screen is visible again.
        privinceSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.start(ServiceViolationAddCarActivity.this, PersonalMineNumberPicker.class);
            }
        });
    }

    int[] rId = new int[]{R.id.common_title_arrow, R.id.save};
    String[] toastStr = new String[]{"车牌号不能为空","车架号不能为空","发动机号不能为空"};
    String[] lengthToastStr = new String[]{"车牌号输入错误","车架号输入错误","发动机号输入错误"};
    /**
     * Combined with the input filters, the frame number must be exactly 17 characters and the
     * engine number 6 to 20.
     */
    int[] length = new int[]{5,17,6};//车牌号、车架号、发动机号的最小长度

    // 依次校验各输入框，全部通过后提交
    private void isEditTextNull(int times ,List<EditText> editList) {
        // Recursion advances times by one for each passing field and stops at the first failure
        // with a long toast (duration 1 is Toast.LENGTH_LONG). Only reaching 3 shows the progress
        // cover and sends. Example: plate "B1234" (length 5, passes), then frame "LSV123" (6 < 17)
        // shows "车架号输入错误" and stops without checking the engine.
        if (times ==3){
            mCover = AnimationUtils.showProgress(ServiceViolationAddCarActivity.this);
            putData();
        }else if(!StringUtils.isEmpty(editList.get(times).getText().toString())){
            if (editList.get(times).getText().toString().length() < length[times]){
                Toast.makeText(CarnestApplication.mContext, lengthToastStr[times], 1).show();
            }else {
                isEditTextNull(++times,editList);
            }
        }else{
            Toast.makeText(CarnestApplication.mContext, toastStr[times], 1).show();
        }
    }

    /**
     * Chooses the URL and method from isEdit, then sends the map from getInputMessage.
     * getInputMessage also writes the entered values into carDetail, which the success path
     * returns and broadcasts.
     */
    private void putData() {
        Map<String, Object> map = getInputMessage();
        String urlAly = judgeIsEdit();
        HttpMethod method = judgeHttpMethod();

        BaseRequestHandler httpPost = new BaseRequestHandler();
        httpPost.send(urlAly, method, map, new BaseStringRequestCallBack<String>() {
            @Override
            public void onSuccess(String message) {
                AnimationUtils.hideProgress(mCover);
                setIntentResult();
                sendReBroadcast("refresh", "carDetail", carDetail);
                toastMessage(message);
                finish();
            }

            private void setIntentResult() {
                // Edit returns RESULT_FIRST_USER with the updated carDetail; add returns
                // RESULT_FIRST_USER+1 with no data, so callers tell the two apart by result code.
                if (isEdit) {
                    Intent intent = new Intent();
                    intent.putExtra("carDetail", carDetail);
                    ServiceViolationAddCarActivity.this.setResult(Activity.RESULT_FIRST_USER, intent);
                } else {
                    ServiceViolationAddCarActivity.this.setResult(Activity.RESULT_FIRST_USER+1);
                }
            }

            @Override
            public void onFailure(String failureMsg) {
                AnimationUtils.hideProgress(mCover);
                // Host-lookup and timeout failures are matched by exception name inside the
                // message text and shown as a network timeout; any other text is shown as given.
                if (failureMsg.contains("UnknownHostException") || failureMsg.contains("TimeoutException")) {
                    Toast.makeText(CarnestApplication.mContext, "网络请求超时", 1).show();
                } else {
                    toastMessage(failureMsg);
                }
            }

            // The broadcast uses the given action ("refresh"), puts the car under the given extra
            // name and puts isEdit under "isRedact", so receivers can tell an edit from an add.
            private void sendReBroadcast(String actionName ,String extraName,CarDetail carDetail) {
                Intent intent = new Intent();
                intent.setAction(actionName);
                intent.putExtra(extraName, carDetail);
                intent.putExtra("isRedact", isEdit);
                sendBroadcast(intent);
            }
        });
    }

    private HttpMethod judgeHttpMethod() {
        HttpMethod method;
        if (isEdit) {
            method = HttpMethod.PUT;
        } else {
            method = HttpMethod.POST;
        }
        return method;
    }

    /**
     * Edit targets VIOLATION_EDIT_CAR with the car's carInfoSeq appended; add uses
     * VIOLATION_ADD_CAR unchanged.
     */
    private String judgeIsEdit() {
        String urlAly;
        if (isEdit) {
            urlAly = ConstantValues.VIOLATION_EDIT_CAR.toString() + carDetail.getCarInfoSeq();
        } else {
            urlAly = ConstantValues.VIOLATION_ADD_CAR.toString();
        }
        return urlAly;
    }

    public void toastMessage(String message) {
        Toast.makeText(CarnestApplication.mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The plate is the province button text plus the uppercased field text, so "京A" + "b1234"
     * gives "京AB1234"; the button text itself is not uppercased. carAddType is set to 2, the same
     * 2 passed to the mapping call.
     */
    public Map<String,Object> getInputMessage(){
        String strCarId = privinceSelect.getText() + shift(editCarId.getText().toString());
        String strCarFrame = shift(editCarFrame.getText().toString());
        String strCarEngine = shift(editCarEngine.getText().toString());
        carDetail.setCarId(strCarId);
        carDetail.setCarVin(strCarFrame);
        carDetail.setCarEngine(strCarEngine);
        carDetail.setCarAddType(2);

        Map<String, Object> map = ParamsMappingUtils.addViolationCarId(GlobalParams.carOwnerSeq, 2, strCarId, strCarFrame, strCarEngine, 1);
        return map;
    }

    // 将小写字母转换为大写
    public String shift(String str){
        // Only ASCII a to z change, by subtracting 32 ('a' is 97, 'A' is 65). Digits, uppercase
        // and Chinese characters pass through, so "京ab9" becomes "京AB9".
        int size = str.length();
        char [] chs = str.toCharArray()  ;
        for(int i = 0; i < size;i ++){
            if(chs[i] <= 'z' && chs[i] >= 'a' ){
                chs[i] = (char)(chs[i] -32)  ;
            }
        }
        return new String(chs)  ;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, Object> map = CarnestApplication.mTempMap;
        // The province picker leaves its choice in mTempMap; it is taken once and its keys removed.
        if (map.get("NUMBERPICK_CITY") != null){
            // The button shows the city value followed by the type value. NUMBERPICK_TYPE must be
            // present whenever NUMBERPICK_CITY is, since its removed value is dereferenced.
            privinceSelect.setText(map.remove("NUMBERPICK_CITY").toString() + map.remove("NUMBERPICK_TYPE").toString());
        }
    }


}
