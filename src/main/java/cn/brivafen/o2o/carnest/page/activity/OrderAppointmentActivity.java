/*
 * Lets a car owner submit a driving-licence photo, either as a first appointment with phone,
 * receiver and address, or as a replacement with the photo alone, selected by the PAGE_TYPE intent
 * extra. Province and city lists are read from the local Area table and picked through
 * single-choice dialogs that record each pick's sequence id. A taken photo passes through
 * onActivityResult into the static CarnestApplication.croppedPicture; onResume then uploads it and
 * keeps the returned path in uploadPath. The finish button requires that path before it sends the
 * appointment or the licence change to the server.
 */
package cn.brivafen.o2o.carnest.page.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.engine.http.callback.BaseStringRequestCallBack;
import cn.brivafen.o2o.carnest.engine.http.task.AccountTask;
import cn.brivafen.o2o.carnest.engine.http.task.BaseRequestHandler;
import cn.brivafen.o2o.carnest.engine.view.LocalPictureSelectHandler;
import cn.brivafen.o2o.carnest.entity.Area;
import cn.brivafen.o2o.carnest.page.fragment.dialog.DialogFragmentFactory;
import cn.brivafen.o2o.carnest.page.fragment.dialog.StyledErrorDialogFragment;
import cn.brivafen.o2o.carnest.service.ConfigrationService;
import cn.brivafen.o2o.carnest.utils.ActivityUtil;
import cn.brivafen.o2o.carnest.utils.ImageUtils;
import cn.brivafen.o2o.carnest.utils.NavigationController;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 车主预约 初次\更改 信息
 *
 */
@ContentView(R.layout.carnest_order_appointment_main)
public class OrderAppointmentActivity extends FragmentActivity {
    /**
     * 0 is the first appointment and 1 the licence change; setDefault configures neither title nor
     * fields for any other value.
     */
    private int PAGE_TYPE = 0;
    public void setPageType(int PAGE_TYPE) {
        this.PAGE_TYPE = PAGE_TYPE;
    }

    @ViewInject(R.id.common_title_arrow)
    ImageView arrow;
    @ViewInject(R.id.common_left_module_text)
    TextView titleText;
    @ViewInject(R.id.appointnum)
    EditText mAppointnum;
    @ViewInject(R.id.phone_tips)
    TextView mPhoneTips;
    @ViewInject(R.id.receive_name)
    EditText mReceiver;
    @ViewInject(R.id.addresspro)
    EditText mAddresspro;
    @ViewInject(R.id.addresscity)
    EditText mAddresscity;
    @ViewInject(R.id.addresstown)
    EditText mAddresstown;
    @ViewInject(R.id.module_title_layout)
    ViewGroup mNavigation;
    @ViewInject(R.id.address_title)
    TextView mAddressTitle;
    @ViewInject(R.id.finishAppointment)
    Button mCommit;
    @ViewInject(R.id.look)
    ImageView photo;
    @ViewInject(R.id.tackphotoButton)
    Button tackphotoButton;
    /**
     * Stays null until an upload succeeds; finishAppointment refuses to submit while it is null.
     */
    private String uploadPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before content is added, and ViewUtils.inject
        // is what sets the content view from the ContentView annotation, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);
        setDefault();
    }

    private void setDefault() {
        if (getIntent() != null) {
            // getIntExtra falls back to 0, so a caller that passes no extra gets the
            // first-appointment page.
            setPageType(getIntent().getIntExtra("PAGE_TYPE", 0));
        }
        if (PAGE_TYPE == 0) {
            mCommit.setText("完成预约");
            NavigationController n = new NavigationController(this, mNavigation);
            n.setCommonNavigation("初次预约");
            // Only the first-appointment page wires the province and city fields to their pickers
            // and loads the provinces.
            setListener();
            getProvinces();
        } else if (PAGE_TYPE == 1) {
            // The change page hides the phone, receiver and address inputs, leaving only the photo
            // and the commit button.
            mPhoneTips.setVisibility(View.GONE);
            mAppointnum.setVisibility(View.GONE);
            mAddresspro.setVisibility(View.GONE);
            mAddresscity.setVisibility(View.GONE);
            mAddresstown.setVisibility(View.GONE);
            mReceiver.setVisibility(View.GONE);
            mAddressTitle.setVisibility(View.GONE);
            mCommit.setText("确定修改");
            NavigationController n = new NavigationController(this, mNavigation);
            n.setCommonNavigation("更换驾驶证");
        }

    }

    private void setListener() {
        mAddresspro.setOnClickListener(onClickListener);
        mAddresscity.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backLogin:
                    backLogin();

                    break;
                case R.id.addresspro:
                    // 选择省份
                    choosePro();
                    break;
                case R.id.addresscity:
                    chooseCity();
                    break;
            }
        }
    };

    private List<DbModel> provinceAreas;
    /**
     * Parallel to provinceAreas: index i holds the name of row i, so a dialog index selects both
     * the shown name and its sequence id.
     */
    private List<String> provinces = new ArrayList<>();
    /**
     * Parallel in the same way to cityAreas, and filled only after a province is picked.
     */
    private List<String> cities = new ArrayList<>();
    private List<DbModel> cityAreas;
    private int addrProvice = 1;
    private int addrCity = 10;

    private void getProvinces() {
        try {
            // Rows whose parent sequence is -1 are the top level, that is the provinces.
            provinceAreas = CarnestApplication.mDao.findDbModelAll(
                    Selector.from(Area.class).select("sysDictItemName", "sysDictItemSeq").where("upSysDictItemSeq", "=", -1));
            if (provinceAreas != null) {
                fillProvincesData();
            } else {
                // When the query returns null the ConfigrationService is started and provinces
                // stays empty; choosePro queries again on the next tap.
                Intent intent = new Intent(this, ConfigrationService.class);
                startService(intent);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void fillProvincesData() {
        provinces.clear();
        for (DbModel dbModel : provinceAreas) {
            // A null name becomes the text null, keeping the two lists the same length.
            provinces.add(dbModel.getString("sysDictItemName") + "");
        }
    }

    protected void chooseCity() {
        FragmentManager fm = getSupportFragmentManager();
        // Before any province is picked, cities is empty and the dialog offers nothing to choose.
        DialogFragmentFactory.getSingleChoiceDialog(cities, R.string.choose_city, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAddresscity.setText(cities.get(which) + "");
                // Integer.parseInt throws NumberFormatException if the stored sequence is not a
                // decimal integer.
                addrCity = Integer.parseInt(cityAreas.get(which).getString("sysDictItemSeq"));

            }
        }, null).show(fm, "city");
    }

    public void choosePro() {
        if (provinces.size() == 0) {
            // The dialog is shown even if this retry still finds no provinces.
            getProvinces();
        }
        DialogFragmentFactory.getSingleChoiceDialog(provinces, R.string.choose_province,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mAddresspro.setText(provinces.get(which) + "");
                        addrProvice = Integer.parseInt(provinceAreas.get(which).getString("sysDictItemSeq"));
                        // Picking a province rebuilds the city list, but the city field and
                        // addrCity keep any earlier pick until a new city is chosen.
                        fillCitiesData(which);

                    }

                    /**
                     * @param which
                     *            获取当前位置 省的 id
                     */
                    private void fillCitiesData(int which) {
                        try {
                            // Children are matched by the chosen province's sequence id as their
                            // parent sequence.
                            List<DbModel> cityAreas = CarnestApplication.mDao.findDbModelAll(Selector.from(Area.class).select("sysDictItemName", "sysDictItemSeq")
                                    .where("upSysDictItemSeq", "=", provinceAreas.get(which).getString("sysDictItemSeq")));
                            if (cityAreas != null) {
                                // The local list shadows the field, so it is copied to the field
                                // explicitly so that chooseCity indexes the same rows that fill
                                // cities.
                                OrderAppointmentActivity.this.cityAreas = cityAreas;
                                cities.clear();
                                for (DbModel dbModel : cityAreas) {
                                    cities.add(dbModel.getString("sysDictItemName"));
                                }
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                    }

                }, null).show(getSupportFragmentManager(), "province");
    }


    protected void backLogin() {
        ActivityUtil.start(this, PersonalLoginActivity.class);
        finish();
    }

    @OnClick(R.id.tackphotoButton)
    protected void tackPhoto(View v) {
        LocalPictureSelectHandler lcp = new LocalPictureSelectHandler();
        // The handler starts the photo capture, whose result comes back through onActivityResult.
        lcp.trackPhoto(OrderAppointmentActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked; the bitmap is parked in a static field because
        // onActivityResult runs before onResume, which consumes it.
        CarnestApplication.croppedPicture = new LocalPictureSelectHandler().postResult(this, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Uploading from onResume means the picture is handled right after the capture screen
        // returns.
        if (CarnestApplication.croppedPicture != null) {
            uploadPicture(CarnestApplication.croppedPicture);
        }
        super.onResume();
    }

    private void uploadPicture(Bitmap postResult) {
        if (postResult != null) {
            photo.setImageBitmap(postResult);
            // INVISIBLE keeps the button's space in the layout while hiding it.
            tackphotoButton.setVisibility(View.INVISIBLE);
            upload(postResult);
            // Clearing the shared bitmap stops the next onResume from uploading the same picture
            // again.
            CarnestApplication.croppedPicture = null;
        }
    }

    /**
     * 上传图片
     */

    private void upload(Bitmap mPhoto) {

        RequestParams params = new RequestParams();
        long currentTimeMillis = System.currentTimeMillis();
        // The same millis value names the saved file and the path below, so 123 gives
        // upload_123.png in both places. The path is rebuilt under the external storage root and
        // must match where saveBitmap2file writes. If saving fails, the request is still sent
        // without the myfile part.
        if (ImageUtils.saveBitmap2file(mPhoto, "upload_" + currentTimeMillis + ".png")) {
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "upload_" + currentTimeMillis + ".png");
            params.addBodyParameter("myfile", file);
        }

        CarnestApplication.mHttpUtils.send(HttpRequest.HttpMethod.POST, ConstantValues.UPLOAD_FILE.toString(), params, new BaseStringRequestCallBack<String>() {

            @Override
            public void onSuccess(String message) {
                // The success string is kept as the server path of the photo and later sent as
                // submitPic or to modifyCarPic.
                uploadPath = message;
                Toast.makeText(CarnestApplication.mContext, "上传成功！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(String msg) {
                // Unreachable-host and timeout errors are recognised by substrings of the failure
                // message and shown as a single timeout text.
                if (msg.contains("UnknownHostException") || msg.contains("TimeoutException")) {
                    Toast.makeText(CarnestApplication.mContext, "网络请求超时", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(CarnestApplication.mContext, msg, Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * 完成预约动作
     */
    @OnClick(R.id.finishAppointment)
    protected void finishAppointment(View v) {
        // Both page types need a successful upload first; without one, tapping only shows a toast.
        if (uploadPath == null) {
            Toast.makeText(CarnestApplication.mContext, "上传驾驶证失败请重试！", Toast.LENGTH_LONG).show();
        } else {
            if (PAGE_TYPE == 0) {
                appoint();
            } else if (PAGE_TYPE == 1) {
                modifyCarPic();
            }
        }

    }

    /**
     * 无须参数
     */
    private void modifyCarPic() {
        // Sends the owner's sequence from GlobalParams with the new photo path, and closes the
        // screen once the server accepts it.
        new AccountTask().modifyCarPic(GlobalParams.carOwnerSeq,uploadPath, new BaseStringRequestCallBack<String>() {

            @Override
            public void onSuccess(String message) {
                Toast.makeText(CarnestApplication.mContext, "新上传驾驶证已提交审核！", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(CarnestApplication.mContext, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void appoint() {
        String ownerTel = StringUtils.getEdtText(mAppointnum);
        // The booking way is always sent as the string 2.
        String bookingWay = 2 + "";
        String submitPic = uploadPath;
        String sendName = StringUtils.getEdtText(mReceiver);
        String province_1 = StringUtils.getEdtText(mAddresspro);
        String city_1 = StringUtils.getEdtText(mAddresscity);
        String addrDetail = StringUtils.getEdtText(mAddresstown);
        // The province and city ids are those picked in the dialogs; until a pick they keep 1 and 10.
        appoint(ownerTel, bookingWay, submitPic, sendName, addrProvice, addrCity, addrDetail);
    }

    private void appoint(String ownerTel, String bookingWay, String submitPic, String sendName, Integer addrProvice, Integer addrCity, String addrDetail) {
        BaseRequestHandler mHandler = new BaseRequestHandler();
        // The fields are turned into the request map by ParamsMappingUtils; empty inputs are sent
        // as StringUtils.getEdtText returns them.
        Map<String, Object> params = ParamsMappingUtils.getOrderAppointmentMap(ownerTel, bookingWay, submitPic, sendName, addrProvice, addrCity, addrDetail);
        mHandler.send(ConstantValues.ACTION_APPOINT.toString(), HttpRequest.HttpMethod.POST, params, new BaseStringRequestCallBack<String>() {

            @Override
            public void onSuccess(String message) {
                // The user sees success only through the dialog, whose dismissal opens the login
                // screen.
                showSuccessDialog();
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(CarnestApplication.mContext, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Unlike backLogin, this opens the login screen without finishing this activity, so it stays
     * on the back stack.
     */
    DialogInterface.OnDismissListener dismiss = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            Intent intent = new Intent(OrderAppointmentActivity.this, PersonalLoginActivity.class);
            startActivity(intent);
        }
    };

    private void showSuccessDialog() {
        FragmentManager fm = getSupportFragmentManager();
        StyledErrorDialogFragment dialog = (StyledErrorDialogFragment) DialogFragmentFactory.getErrorDialog("预约成功，审核成功3-7个工作日快递车蛋，请留言您的手机短信", "您也可以随时登录车蛋窝查看审核状态", dismiss);
        dialog.show(fm, "finishAppointment");

    }

}
