/*
 * Shows and drives the device settings screen in two modes chosen from the shared
 * GlobalParams.state: an activation form (serial number, validation code, car type, plate) or a
 * read-only panel with serial number, work status and activation date. onCreate binds the views,
 * picks the title and the mode, then loads the owner's car record to prefill type and plate.
 * Activation and unbinding each send a request while a progress cover held in mCover is shown. On
 * success, activation moves on to MainActivity and unbinding flips the screen back to the form.
 * The car type and plate prefix come back from child screens through onActivityResult and through
 * the shared CarnestApplication.mTempMap, which onResume reads.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.engine.http.task.AccountTask;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.engine.http.task.BrivafenStateController;
import cn.brivafen.o2o.carnest.entity.CarDetail;
import cn.brivafen.o2o.carnest.entity.CarType;
import cn.brivafen.o2o.carnest.page.fragment.dialog.DialogFragmentFactory;
import cn.brivafen.o2o.carnest.page.fragment.dialog.StyledOkCancelDialogFragment;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.AllCapTransformationMethodUtis;
import cn.brivafen.o2o.carnest.utils.AnimationUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 车蛋蛋设置界面(已激活、未激活)
 */
@ContentView(R.layout.carnest_person_mine_brivafen_set)
public class PersonalMineBrivafenSet extends ProgressBarActivity {
    @ViewInject(R.id.module_title_layout)
    ViewGroup mNavigation;
    @ViewInject(R.id.activite_layout)
    ViewGroup activiteLayout;
    @ViewInject(R.id.activiteText)
    TextView activiteText;
    @ViewInject(R.id.activiteBrivafen)
    TextView activiteBrivafen;
    @ViewInject(R.id.activate_layout)
    ViewGroup activateLayout;

    /**
     * Holds the serial number and validation code inputs; unActivate makes it visible and
     * activateSuccess hides it.
     */
    @ViewInject(R.id.activate_input)
    ViewGroup activateInput;
    @ViewInject(R.id.sn)
    EditText mSn;
    @ViewInject(R.id.valicode)
    EditText mCode;
    @ViewInject(R.id.choose_car_type)
    ViewGroup chooseCarType;
    @ViewInject(R.id.License_plate_number)
    EditText licensePlateNumber;
    @ViewInject(R.id.planUser)
    ViewGroup planUser;

    @ViewInject(R.id.checkOBDLocation)
    TextView checkOBDLocation;
    @ViewInject(R.id.choosecartype)
    TextView choosecartype;
    @ViewInject(R.id.car_user)
    TextView carUser;
    @ViewInject(R.id.car_user_text)
    TextView carUserText;

    @ViewInject(R.id.plan)
    ViewGroup plan;
    @ViewInject(R.id.plan1)
    ViewGroup plan1;
    @ViewInject(R.id.plan2)
    ViewGroup plan2;
    @ViewInject(R.id.regist_schedule_text)
    TextView registSchedule;
    @ViewInject(R.id.brivafen_set_bottom)
    TextView brivafenSetBottom;

    @ViewInject(R.id.careggset_one)
    TextView serialNumber;
    @ViewInject(R.id.careggset_one_text)
    TextView serialNumberText;
    @ViewInject(R.id.careggset_two)
    TextView state;
    @ViewInject(R.id.careggset_two_text)
    TextView stateText;
    @ViewInject(R.id.careggset_three)
    TextView activateDate;
    @ViewInject(R.id.careggset_three_text)
    TextView activateDateText;
    @ViewInject(R.id.jihuo)
    Button jihuo;
    @ViewInject(R.id.unbind)
    Button unbind;
    @ViewInject(R.id.choosePro)
    Button choosePro;

    /**
     * Progress overlay returned by AnimationUtils.showProgress when activation or unbinding
     * starts; every hideProgress call in this class passes it back, so it must be set before any
     * request whose callbacks hide it.
     */
    private ViewGroup mCover;
    /**
     * Request code for PersonalChooseCarType; onActivityResult matches it as case 1 and accepts
     * only a result code equal to RESULT_CODE (101).
     */
    final int REQUEST_CODE = 1;
    final int RESULT_CODE = 101;
    /**
     * Image address of the chosen car type, set from the local car type table in getCarInfo or
     * from the car type screen's result; checkOBDLocation won't open the picture while it is
     * empty.
     */
    private String carPicture = "";
    /**
     * Request code for the scanner, whose result fills the serial number field.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;
    @ViewInject(R.id.express_state1)
    ViewGroup express_state1;
    @ViewInject(R.id.express_state2)
    ViewGroup express_state2;
    @ViewInject(R.id.express_state3)
    ViewGroup express_state3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before ViewUtils.inject applies the @ContentView layout, since Android rejects
        // window features requested after content is added; inject in turn must come before
        // setNavigation and setDefault, which use the bound views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);
        setNavigation();
        setDefault();
        // getCarInfo answers through a callback, so the type and plate fields are filled later and
        // overwrite whatever they hold at that moment.
        getCarInfo();
    }

    @Override
    protected void onResume() {
        // Reads the province and type pair left in the shared temp map (pickCard starts
        // PersonalMineNumberPicker); only the city key is removed, so the type entry stays but is
        // not read again unless a city is stored again.
        if (CarnestApplication.mTempMap.get("NUMBERPICK_CITY") != null) {
            choosePro.setText(CarnestApplication.mTempMap.get("NUMBERPICK_CITY").toString() + CarnestApplication.mTempMap.get("NUMBERPICK_TYPE").toString());
            CarnestApplication.mTempMap.remove("NUMBERPICK_CITY");
        }
        super.onResume();

    }

    @OnClick(R.id.choose_car_type)
    protected void chooseCarType(View v) {
        Intent intent = new Intent(this, PersonalChooseCarType.class);
        this.startActivityForResult(intent, REQUEST_CODE);
    }

    @OnClick(R.id.choosePro)
    protected void pickCard(View v) {
        ActivityUtil.start(this, PersonalMineNumberPicker.class);
    }

    private void setDefault() {
        licensePlateNumber.setTransformationMethod(new AllCapTransformationMethodUtis());
        setClickListener();
        // Any of these six state codes shows the activation form; every other value shows the
        // status panel.
        if (GlobalParams.state == 13200 || GlobalParams.state == 13205
                || GlobalParams.state == 13204 || GlobalParams.state == 13203
                || GlobalParams.state == 13202 || GlobalParams.state == 13201) {
            unActivate();
        } else {
            activateSuccess();
        }
    }

    private void setClickListener() {
        // The activate button first shows the progress cover and stores it in mCover, so
        // validation failures in activate can hide it again through showToastAndHideProgress.
        jihuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCover = AnimationUtils.showProgress(PersonalMineBrivafenSet.this);
                activate();
            }
        });
    }

    /**
     * Switches to the read-only panel: hides the form and its button, then fills the three label
     * and value rows from GlobalParams.brivafen and GlobalParams.brivafenWorkStatus.
     */
    private void activateSuccess() {
        jihuo.setVisibility(View.GONE);
        activateLayout.setVisibility(View.GONE);
        activateInput.setVisibility(View.GONE);
        plan.setVisibility(View.VISIBLE);
        plan1.setVisibility(View.GONE);
        plan2.setVisibility(View.GONE);
        carUser.setVisibility(View.GONE);
        carUserText.setText("当前车蛋状态:");
        activiteLayout.setVisibility(View.GONE);

        serialNumber.setText("车蛋序列号:");
        if (StringUtils.isEmpty(GlobalParams.brivafen.getBrivafenSn())) {
            serialNumberText.setText("");
        } else {
            serialNumberText.setText("" + GlobalParams.brivafen.getBrivafenSn());
        }

        state.setText("车蛋状态:");
        // Work status codes 0, 10, 20 and 30 each map to a label (offline, driving, stopped,
        // sleeping); any other code leaves the value blank.
        if (GlobalParams.brivafenWorkStatus.intValue() == 0) {
            stateText.setText("离线");
        } else if (GlobalParams.brivafenWorkStatus.intValue() == 10) {
            stateText.setText("行驶中");
        } else if (GlobalParams.brivafenWorkStatus.intValue() == 20) {
            stateText.setText("停驶");
        } else if (GlobalParams.brivafenWorkStatus.intValue() == 30) {
            stateText.setText("休眠");
        } else {
            stateText.setText("");
        }
        activateDate.setText("激活日期:");
        // The activation time is passed to new Date(long), so it is read as epoch milliseconds and
        // shown as year-month-day hour:minute:second in the device's default time zone.
        if (GlobalParams.brivafen.getBrivafenActiveTime() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
            Date date = new Date(GlobalParams.brivafen.getBrivafenActiveTime());
            activateDateText.setText("" + sdf.format(date));
        } else {
            activateDateText.setText("");
        }
    }

    /**
     * Shows the activation form and hides the status panel; confirmUnbind also calls it after a
     * successful unbind, which returns the screen to the form without reloading it.
     */
    private void unActivate() {
        plan.setVisibility(View.GONE);
        activateLayout.setVisibility(View.VISIBLE);
        activiteText.setVisibility(View.GONE);
        activiteLayout.setVisibility(View.GONE);
        activateLayout.setVisibility(View.VISIBLE);
        jihuo.setVisibility(View.VISIBLE);
        activateInput.setVisibility(View.VISIBLE);
        plan.setVisibility(View.GONE);
    }

    private String filterNull(Object value) {
        if (StringUtils.isEmpty("" + value)) {
            return "";
        } else {
            return "" + value;
        }
    }

    private void setNavigation() {
        // The title depends only on whether the state equals BRIVAFEN_STATE_ACTIVE, separately
        // from the six-code check in setDefault.
        if (GlobalParams.state == GlobalParams.BRIVAFEN_STATE_ACTIVE) {
            new NavigationController(this, mNavigation).setCommonNavigation("车蛋设置");
        } else {
            new NavigationController(this, mNavigation).setCommonNavigation("车蛋激活");

        }
    }

    private void getCarInfo() {
        // Fetches the owner's car record by appending GlobalParams.carOwnerSeq to the query path.
        String url = (ConstantValues.QUERY_CARNUM.toString()) + "/" + GlobalParams.carOwnerSeq;
        new BaseRequestHandler().send(url, HttpRequest.HttpMethod.GET, new BaseStringRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                if (!StringUtils.isEmpty(result)) {
                    CarDetail car = (CarDetail) BaseResponseHandler.parseObject(result, CarDetail.class);
                    if (car == null) return;
                    // An empty type name keeps the prompt text in place of a type.
                    choosecartype.setText(StringUtils.isEmpty("" + car.getCarTypeName()) ? "选择您爱车的车型" : ("" + car.getCarTypeName()));
                    // Looks up the type locally to set GlobalParams.carTypeSeq and carPicture,
                    // which activate and checkOBDLocation need.
                    getCarType(car);
                    // A car id longer than five characters is split after its second character:
                    // for XY12345 the picker button gets XY and the plate field gets 12345; ids of
                    // five or fewer characters leave both empty.
                    choosePro.setText(car.getCarId().length() > 5 ? car.getCarId().subSequence(0, 2).toString() : "");
                    licensePlateNumber.setText(car.getCarId().length() > 5 ? car.getCarId().subSequence(2, car.getCarId().length()).toString() : "");
                }
            }


            private void getCarType(CarDetail car) {
                CarType carType = null;
                try {
                    // Matches the type by its exact name in the local database; no match leaves
                    // carTypeSeq and carPicture unchanged, and a database error is only logged.
                    carType = CarnestApplication.mDao.findFirst(Selector.from(CarType.class).where("carTypeName", "=", "" + car.getCarTypeName()));
                    if (carType != null) {
                        GlobalParams.carTypeSeq = carType.getCarTypeSeq();
                        carPicture = carType.getCarPicture();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String failureMsg) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the shared car type so that a later screen starts without the type chosen here;
        // activate treats it as a required value.
        GlobalParams.carTypeSeq = null;
        super.onDestroy();
    }

    protected void activate() {
        // The checks run in order and stop at the first failure: car type, then both plate parts
        // present, then a plate body of at least five characters. Each failure hides the cover and
        // shows a message, and nothing is sent.
        if (StringUtils.isEmpty(String.valueOf(GlobalParams.carTypeSeq))) {
            showToastAndHideProgress("车型不能为空");
        } else if (StringUtils.isEmpty(choosePro.getText().toString()) || StringUtils.isEmpty(licensePlateNumber.getText().toString())) {
            showToastAndHideProgress("车牌号不能为空");
        } else if (licensePlateNumber.getText().toString().length() < 5) {
            showToastAndHideProgress("车牌号输入错误");
        } else {
            // The plate sent is the picker text followed by StringUtils.exChange of the typed
            // body, together with the owner, car type, serial number and validation code.
            new AccountTask().activateBrivafen(GlobalParams.carOwnerSeq,
                    1,
                    (choosePro.getText().toString() + StringUtils.exChange(licensePlateNumber.getText().toString())), 1, 0.0, GlobalParams.carTypeSeq, mSn.getText().toString(), mCode.getText().toString(), new BaseStringRequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            AnimationUtils.showProgress(PersonalMineBrivafenSet.this);
                            super.onStart();
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                        }

                        @Override
                        public void onSuccess(String result) {
                            // On success the device state (13206) and data are fetched as at login,
                            // then the main screen is started and this activity closes; a failed
                            // fetch still goes on to the main screen.
                            new BrivafenStateController().checkBrivafenState(new BrivafenStateController.RequestListener() {
                                @Override
                                public void onRequestSuccess() {
                                    AnimationUtils.hideProgress(mCover);
                                    ActivityUtil.start(PersonalMineBrivafenSet.this, MainActivity.class);
                                    finish();
                                }

                                @Override
                                public void onRequestFailure() {
                                    onRequestSuccess();
                                }
                            });
                        }

                        @Override
                        public void onFailure(String failureMsg) {
                            AnimationUtils.hideProgress(mCover);
                            // Unknown host and timeout failures get one network-timeout message;
                            // any other failure text is shown as it is.
                            if (failureMsg.contains("UnknownHostException") || failureMsg.contains("TimeoutException")) {
                                Toast.makeText(CarnestApplication.mContext, "网络请求超时", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(CarnestApplication.mContext, failureMsg, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    /**
     * Used only by activate's validation, which runs after the click handler has set mCover.
     */
    private void showToastAndHideProgress(String msg) {
        AnimationUtils.hideProgress(mCover);
        Toast.makeText(CarnestApplication.mContext, msg, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.unbind)
    protected void unBind(View v) {
        FragmentManager fm = getSupportFragmentManager();
        // Only the confirm listener runs the unbind; cancelling just dismisses the dialog.
        StyledOkCancelDialogFragment dialog = (StyledOkCancelDialogFragment) DialogFragmentFactory.getTwoButtonDialog(null, "解除车蛋绑定会造成部分功能不能正常使用，影响您的使用体验。是否确定解除绑定？", click, oncancel);
        dialog.setLeftButtonText("取消");
        dialog.setRightButtonText("确定");
        dialog.show(fm, "regibtn");
    }

    DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            confirmUnbind();
        }
    };

    DialogInterface.OnCancelListener oncancel = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            dialog.dismiss();
        }
    };

    private void confirmUnbind() {
        mCover = AnimationUtils.showProgress(this);
        // Deletes the binding identified by the info sequence of GlobalParams.brivafen.
        String url = (ConstantValues.UN_BIND.toString()) + "/" + GlobalParams.brivafen.getBrivafenInfoSeq();
        new BaseRequestHandler().send(url, HttpRequest.HttpMethod.DELETE, new BaseStringRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                unActivate();
                // 13205 is one of the codes setDefault treats as not activated, so a reopened
                // screen also shows the form.
                GlobalParams.state = 13205;
                AnimationUtils.hideProgress(mCover);
            }

            @Override
            public void onFailure(String failureMsg) {
                AnimationUtils.hideProgress(mCover);
                if (failureMsg.contains("UnknownHostException") || failureMsg.contains("TimeoutException")) {
                    Toast.makeText(CarnestApplication.mContext, "网络请求超时", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(CarnestApplication.mContext, failureMsg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @OnClick(R.id.careggset_one_help)
    private void snHelp(View view) {
        ActivityUtil.start(this, PopWindowActivity.class);
    }

    @OnClick(R.id.state_two_help)
    private void checkHelp(View view) {
        ActivityUtil.start(this, PopWindowActivity.class);
    }


    @OnClick(R.id.checkOBDLocation)
    private void checkOBDLocation(View view) {
        // carPicture is filled only by getCarInfo's database match or by the car type screen's
        // result, so until then the user is asked to pick a type.
        if (StringUtils.isEmpty(carPicture)) {
            Toast.makeText(CarnestApplication.mContext, "请选择车辆类型", Toast.LENGTH_SHORT).show();
        } else {
            ActivityUtil.startActivityByIntent(this,
                    PopWindowActivity.class,
                    new Intent().putExtra("IMAGE_URL", carPicture));
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Always returns true, so every key press is consumed here; only a back press acts, and it
        // closes the screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                PersonalMineBrivafenSet.this.finish();
            }
        }
        return true;
    }

    public void scan(View view) {
        // Opens the scanner only when the device reports a camera; its result arrives under
        // ZBAR_SCANNER_REQUEST.
        if (isCameraAvailable()) {
            Intent intent = new Intent(this, ZBarScannerActivity.class);
            startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
        } else {
            Toast.makeText(CarnestApplication.mContext, "摄像头不能使用！", Toast.LENGTH_SHORT).show();
        }
    }


    public boolean isCameraAvailable() {
        PackageManager pm = getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ZBAR_SCANNER_REQUEST: {
                // A successful scan writes the SCAN_RESULT extra into the serial number field; a
                // cancel that carries data may hold ERROR_INFO, which is shown only when it is
                // non-empty.
                if (resultCode == RESULT_OK) {
                    mSn.setText(data.getStringExtra("SCAN_RESULT"));
                } else if (resultCode == RESULT_CANCELED && data != null) {
                    String error = data.getStringExtra("ERROR_INFO");
                    if (!TextUtils.isEmpty(error)) {
                        Toast.makeText(CarnestApplication.mContext, error, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 1: {
                // Only RESULT_CODE (101) from the car type screen is accepted; it supplies the
                // type name and the picture.
                if (resultCode == RESULT_CODE) {
                    String result = data.getStringExtra("CAR_TYPE");
                    carPicture = data.getStringExtra("carPicture");
                    choosecartype.setText(result + "");
                }
            }
            default:
                break;
        }
    }

}
