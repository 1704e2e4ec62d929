/*
 * Sends the account, car, recharge-order, payment and wallet requests to the server, and keeps the
 * logged-in user in shared state. Each request method builds a new BaseRequestHandler and sends an
 * action constant, an HTTP method and a body. The body is either a map from ParamsMappingUtils or
 * an object passed in, and the result goes to the caller's callback. The user's state lives in
 * CarnestApplication and GlobalParams: saveLoginedUser sets it and writes the user to a database
 * named after the phone number, and asyncInit or initResource later read it back from the database
 * named by the "lastLoginedUser" preference. getBillDetail and downloadHeader read
 * GlobalParams.carOwnerSeq, so that value must be set first.
 */
package cn.brivafen.o2o.carnest.engine.http.task;

import android.os.Handler;
import android.widget.ImageView;

import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.engine.db.CarnestDaoConfig;
import cn.brivafen.o2o.carnest.engine.http.callback.FileResultWapper;
import cn.brivafen.o2o.carnest.engine.http.callback.ResultWapper;
import cn.brivafen.o2o.carnest.engine.http.parse.BaseResponseHandler;
import cn.brivafen.o2o.carnest.entity.Empty;
import cn.brivafen.o2o.carnest.entity.EventByTag;
import cn.brivafen.o2o.carnest.entity.Recharge;
import cn.brivafen.o2o.carnest.entity.User;
import cn.brivafen.o2o.carnest.entity.Weixin;
import cn.brivafen.o2o.carnest.page.activity.ProgressBarActivity;
import cn.brivafen.o2o.carnest.utils.ImageUtils;
import cn.brivafen.o2o.carnest.utils.ListUtils;
import cn.brivafen.o2o.carnest.utils.ParamsMappingUtils;
import cn.brivafen.o2o.carnest.utils.PhoneUtils;
import cn.brivafen.o2o.carnest.utils.PreferencesUtils;
import cn.brivafen.o2o.carnest.utils.StringUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 用户相关请求的数据交互任务
 */
public class AccountTask {

    /**
     * 登录请求
     */
    public <T> void login(String ownerTel, String userPassword) {
        // The caller gets no callback here; the response goes to a ResultWapper built with
        // User.class and the tag "TAG_LOGIN", so whatever handles that tag receives the login
        // result.
        new BaseRequestHandler().send(ConstantValues.ACTION_LOGIN.toString(), HttpRequest.HttpMethod.POST, ParamsMappingUtils.getLoginMap(ownerTel, userPassword), new ResultWapper(2, User.class, "TAG_LOGIN"));
    }

    /**
     * 注册
     */
    public <T> void regist(Map<String, Object> map, RequestCallBack<T> callBack) {
        // The caller's map is sent unchanged as the POST body; no mapping helper is applied.
        new BaseRequestHandler().send(ConstantValues.ACTION_REGIST.toString(), HttpRequest.HttpMethod.POST, map, callBack);
    }

    /**
     * 请求获取短信验证
     */
    public <T> void getMsgCode(String telephoneNo, String messageType, String requestTime, RequestCallBack<T> callBack) {
        // requestTime is passed through to the parameter map as given; this method does not add or
        // check it.
        new BaseRequestHandler().send(ConstantValues.ACTION_MSG_CODE.toString(), HttpRequest.HttpMethod.POST, ParamsMappingUtils.getRegistMsgMap(telephoneNo, messageType, requestTime), callBack);
    }

    /**
     * 请求钱包余额
     */
    public <T> void getWalletMoney(String carOwnerSeq, RequestCallBack<T> callBack) {
        new BaseRequestHandler().send(ConstantValues.WALLET_MONEY.toString(), HttpRequest.HttpMethod.POST, ParamsMappingUtils.getWalletMap(carOwnerSeq), callBack);
    }

    /**
     * 忘记密码,重置密码
     */
    public <T> void forgetPassword(Map<String, Object> map, RequestCallBack<T> callBack) {
        // Resetting a password uses PUT with a map the caller builds, unlike login and
        // registration, which use POST.
        new BaseRequestHandler().send(ConstantValues.FORGET_PASSWORD.toString(), HttpRequest.HttpMethod.PUT, map, callBack);
    }

    /**
     * 注销登录
     */
    public <T> void logout(String ownerTel, RequestCallBack<T> callBack) {
        new BaseRequestHandler().send(ConstantValues.ACTION_LOGOUT.toString(), HttpRequest.HttpMethod.POST, ParamsMappingUtils.getLogoutMap(ownerTel), callBack);
    }

    /**
     * 修改密码,输入用户ID,原密码和新密码
     */
    public <T> void modifyPassword(Integer carOwnerSeq, String userPassword, String newPassword, RequestCallBack<T> callBack) {
        new BaseRequestHandler().send(ConstantValues.CAROWNER_PASSWORD.toString(), HttpRequest.HttpMethod.PUT, ParamsMappingUtils.getCarOwnerPassword(carOwnerSeq, userPassword, newPassword), callBack);
    }

    /**
     * 修改昵称,输入用户ID和新昵称
     */
    public <T> void modifyNickname(Integer carOwnerSeq, String ownerNickName, RequestCallBack<T> callBack) {
        new BaseRequestHandler().send(ConstantValues.CAROWNER_NICKNAME.toString(), HttpRequest.HttpMethod.PUT, ParamsMappingUtils.getCarOwnerNickName(carOwnerSeq, ownerNickName), callBack);
    }

    /**
     * 修改车辆信息,输入车辆ID和油类型
     */
    public <T> void modifyFuelType(Integer carInfoSeq, Integer param, String defaultFuel, RequestCallBack<T> callBack) {
        // This method, modifyMileType and modifyPriceType all send a PUT to MODIFY_CAR_INFO
        // through the same getCarFuelType mapping; across the three, only the param value and the
        // string argument differ.
        new BaseRequestHandler().send(ConstantValues.MODIFY_CAR_INFO.toString(), HttpRequest.HttpMethod.PUT, ParamsMappingUtils.getCarFuelType(carInfoSeq, param, defaultFuel), callBack);
    }

    /**
     * 修改车辆信息,输入车辆ID和公里数
     */
    public <T> void modifyMileType(Integer carInfoSeq, Integer param, String carDistance, RequestCallBack<T> callBack) {
        new BaseRequestHandler().send(ConstantValues.MODIFY_CAR_INFO.toString(), HttpRequest.HttpMethod.PUT, ParamsMappingUtils.getCarFuelType(carInfoSeq, param, carDistance), callBack);
    }

    /**
     * 修改车辆信息,输入车辆ID和车价格
     */
    public <T> void modifyPriceType(Integer carInfoSeq, Integer param, String carPrice, RequestCallBack<T> callBack) {
        new BaseRequestHandler().send(ConstantValues.MODIFY_CAR_INFO.toString(), HttpRequest.HttpMethod.PUT, ParamsMappingUtils.getCarFuelType(carInfoSeq, param, carPrice), callBack);
    }

    /**
     * 修改用户信息,输入用户ID,电话号码和验证码
     */
    public <T> void modifyPhoneNumber(Integer carOwnerSeq, String ownerTel, String mobileValidatecode, RequestCallBack<T> callBack) {
        new BaseRequestHandler().send(ConstantValues.CAROWNER_OWNERTEL.toString(), HttpRequest.HttpMethod.PUT, ParamsMappingUtils.getCarOwnerOwnerTel(carOwnerSeq, ownerTel, mobileValidatecode), callBack);
    }

    /**
     * 修改车辆图片
     */
    public <T> void modifyCarPic(Integer carOwnerSeq, String carModifyPic, RequestCallBack<T> callBack) {
        new BaseRequestHandler().send(ConstantValues.CAR_MODIFY_PIC.toString(), HttpRequest.HttpMethod.PUT, ParamsMappingUtils.getCarModifyPic(carOwnerSeq, carModifyPic), callBack);
    }

    /**
     * Sends a POST to ACTION_ISACTIVE, the same action that BrivafenStateController queries with
     * GET and the owner sequence added to the path.
     */
    public <T> void activeBrivaFen(Integer carOwnerSeq, Integer carInfoSeq, String brivafenSn, String verifyCode, String carDistance, RequestCallBack<T> callBack) {
        new BaseRequestHandler().send(ConstantValues.ACTION_ISACTIVE.toString(), HttpRequest.HttpMethod.POST, ParamsMappingUtils.getActiveBrivaFen(carOwnerSeq, carInfoSeq, brivafenSn, verifyCode, carDistance), callBack);
    }

    /**
     * 创建充话费订单
     * @param virtualGoodsSeq 虚拟商品标识
     * @param payMoney 支付金额
     * @param carOwnerSeq 车主唯一标识
     * @param rechargeObject 充值对象
     * @param rechargeTotal 充值总额
     * @param brivafenDiscount 折扣
     */
    public <T> void createPhoneOrder(Integer virtualGoodsSeq, double payMoney, Integer carOwnerSeq, String rechargeObject, double rechargeTotal, double brivafenDiscount, RequestCallBack<T> callBack) {
        // The amounts are passed to the mapping as doubles, exactly as the caller computed them;
        // no rounding or checks happen here.
        new BaseRequestHandler().send(ConstantValues.PHONE_ORDER.toString(), HttpRequest.HttpMethod.POST, ParamsMappingUtils.createPhoneOrder(virtualGoodsSeq, payMoney, carOwnerSeq, rechargeObject, rechargeTotal, brivafenDiscount), callBack);
    }

    /**
     * 创建Q币订单
     * @param virtualGoodsSeq 虚拟商品标识
     * @param payMoney 支付金额
     * @param carOwnerSeq 车主唯一标识
     * @param rechargeObject 充值对象
     * @param rechargeTotal 充值总额
     * @param brivafenDiscount 折扣
     * @param rechargeQuantity 充值数量
     * @param rechargePrice 充值单价
     */
    public <T> void createQQOrder(Integer virtualGoodsSeq, double payMoney, Integer carOwnerSeq, String rechargeObject, double rechargeTotal, double brivafenDiscount, int rechargeQuantity, int rechargePrice, RequestCallBack<T> callBack) {
        new BaseRequestHandler().send(ConstantValues.QQ_ORDER.toString(), HttpRequest.HttpMethod.POST, ParamsMappingUtils.createParkOrder(virtualGoodsSeq, payMoney, carOwnerSeq, rechargeObject, rechargeTotal, brivafenDiscount, rechargeQuantity, rechargePrice), callBack);
    }

    /**
     * 上传用户头像
     *
     * @param carOwnerSeq 用户唯一标识
     * @param carOwnerPic 头像文件名
     * @param callBack    回调对象
     */
    public <T> void uploadCarOwnerHeader(Integer carOwnerSeq, String carOwnerPic, RequestCallBack<T> callBack) {
        new BaseRequestHandler().send(ConstantValues.CAROWNER_HEADER.toString(), HttpRequest.HttpMethod.PUT, ParamsMappingUtils.getUploadCarOwnerHeader(carOwnerSeq, carOwnerPic), callBack);
    }

    /**
     * 修改车辆信息
     *
     * @param carOwnerSeq 车主唯一标识
     * @param carAddType  添加或修改标识
     * @param carId       车牌号
     * @param carVin      车架号
     * @param carEngine   发动机号
     * @param carTypeSeq  车型标识
     * @param callBack    回调对象
     */
    public <T> void modifyCarInfo(Integer carOwnerSeq, Integer carAddType, String carId, String carVin, String carEngine, Integer carStatus, Integer defaultFuel, double carDistance, Integer carTypeSeq, int lbsFlag, String carStyle, RequestCallBack<T> callBack) {
        new BaseRequestHandler().send(ConstantValues.UPDATE_CAR_INFO.toString(), HttpRequest.HttpMethod.PUT, ParamsMappingUtils.modifyCarInfo(carOwnerSeq, carAddType, carId, carVin, carEngine, carStatus, defaultFuel, carDistance, carTypeSeq, lbsFlag, carStyle), callBack);
        Gson gson = new Gson();
        gson.toJson(ParamsMappingUtils.modifyCarInfo(carOwnerSeq, carAddType, carId, carVin, carEngine, carStatus, defaultFuel, carDistance, carTypeSeq, lbsFlag, carStyle));
    }


    /**
     * 激活Caregg
     *
     * @param carOwnerSeq  车主唯一标识
     * @param carAddType   添加或修改标识
     * @param carId        车牌号
     * @param carTypeSeq   车型标识
     * @param brivafenSn     caregg序列号
     * @param verifyCode   验证码
     * @param callBack     回调对象
     */
    public <T> void activateBrivafen(Integer carOwnerSeq, Integer carAddType, String carId, Integer carStatus, double carDistance, Integer carTypeSeq, String brivafenSn, String verifyCode, RequestCallBack<T> callBack) {
        new BaseRequestHandler().send(ConstantValues.ACTIVATECAREGG.toString(), HttpRequest.HttpMethod.PUT, ParamsMappingUtils.activateBrivafen(carOwnerSeq, carAddType, carId, carStatus, carDistance, carTypeSeq, brivafenSn, verifyCode), callBack);
    }


    /**
     * 微信支付
     *
     * @param callBack     回调对象
     */
    public <T> void weixinPay(Weixin weixin, RequestCallBack<T> callBack) {
        // The Weixin entity itself is the request body instead of a parameter map, so
        // BaseRequestHandler has to serialize it.
        new BaseRequestHandler().send(ConstantValues.WEIXIN_PAY.toString(), HttpRequest.HttpMethod.POST, weixin, callBack);
    }

    /**
     * 成功充话费订单
     *
     * @param callBack     回调对象
     */
    public <T> void phoneSuccessOrder(Recharge recharge, RequestCallBack<T> callBack) {
        // Like qqSuccessOrder, this sends the Recharge object directly as the body; only the
        // action constant differs.
        new BaseRequestHandler().send(ConstantValues.PHONE_SUCCESS_ORDER.toString(), HttpRequest.HttpMethod.POST, recharge, callBack);
    }

    /**
     * 成功Q币订单
     *
     * @param callBack     回调对象
     */
    public <T> void qqSuccessOrder(Recharge recharge, RequestCallBack<T> callBack) {
        new BaseRequestHandler().send(ConstantValues.QQ_SUCCESS_ORDER.toString(), HttpRequest.HttpMethod.POST, recharge, callBack);
    }

    /**
     * 创建订单
     *
     * @param callBack     回调对象
     */
    public <T> void createQQOrder(Recharge recharge, RequestCallBack<T> callBack) {
        // This overload shares the QQ_ORDER action with the eight-argument createQQOrder, but
        // sends a prepared Recharge object instead of individual fields.
        new BaseRequestHandler().send(ConstantValues.QQ_ORDER.toString(), HttpRequest.HttpMethod.POST, recharge, callBack);
    }

    /**
     * 获取交易流水
     *
     * @param callBack     回调对象
     */
    public <T> void getBillDetail(int page, int rows, RequestCallBack<T> callBack) {
        // The owner comes from GlobalParams.carOwnerSeq, not from an argument, so saveLoginedUser
        // or initResource must have run first; page and rows are passed through unchanged.
        new BaseRequestHandler().send(ConstantValues.BILL_DETAIL.toString(), HttpRequest.HttpMethod.POST, ParamsMappingUtils.getBillDetail(page, GlobalParams.carOwnerSeq, rows), callBack);
    }


    /**
     * Downloads the current user's avatar, or signals right away that there is none; both outcomes
     * go out under the tag "TAG_SHOW_HEADER". This needs CarnestApplication.currentUser to be
     * non-null.
     */
    public void downloadHeader() {
        if (!StringUtils.isEmpty(CarnestApplication.currentUser.getCarOwnerPic())) {
            // One file per owner, for example carOwnerSeq 42 gives ".../header_42.png" inside the
            // app's "carnest"/"private" save path.
            String target = PhoneUtils.getLocalSavePath(CarnestApplication.mContext, "carnest", "private") + "/" + "header_" + GlobalParams.carOwnerSeq + ".png";
            File file = new File(target);
            // Any existing file at the target is deleted first, so the download always writes to
            // an empty path.
            if (file.exists())
                file.delete();
            // The URL is a fixed image-host prefix followed by the stored picture name, and the
            // FileResultWapper carries the same tag as the empty-picture branch.
            CarnestApplication.mHttpUtils.download("https://image.host.example/" + CarnestApplication.currentUser.getCarOwnerPic(), target, new FileResultWapper("TAG_SHOW_HEADER"));
        } else {
            // When no picture name is stored, an Empty payload is posted on the same tag, so
            // subscribers are notified in both cases.
            EventBus.getDefault().post(EventByTag.getDefault(new Empty(), "TAG_SHOW_HEADER"));
        }
    }


    /**
     * 显示已下载的头像，没有时保持默认图片
     */
    public void setHeader(ImageView header, ProgressBarActivity activity) {
        // This reads CarnestApplication.headerFile rather than downloadHeader's target path; if
        // that file is null or missing, the ImageView keeps whatever image it already shows.
        if (CarnestApplication.headerFile != null && CarnestApplication.headerFile.exists()) {
            header.setImageBitmap(ImageUtils.getSmallBitmap(CarnestApplication.headerFile.getAbsolutePath()));
        }
    }

    /**
     * 更新余额后通知 handler，消息为 what
     */
    public void updateWallet(String respBody, int what, Handler handler) {
        // The balances are updated before the message is sent, so the handler sees the new values
        // when it handles what.
        updateWallet(respBody);
        handler.sendEmptyMessage(what);
    }

    /**
     * 根据响应的账户列表,更新当前用户的各项余额
     *
     * @param respBody
     */
    public void updateWallet(String respBody) {
        // Each total starts at zero and is rebuilt from the full account list. Example: type 1 =
        // 50, type 3 = 20, type 2 = 10 and type 4 = 1500 give brivafen 70, driven 10, credit 15
        // and total 95.
        double drivenBalance = 0, brivafenBalance = 0, creditBalance = 0;
        List<User> list = BaseResponseHandler.parseList(respBody, new TypeToken<List<User>>() {
        });
        // If the list is empty, the current user's balances are left untouched rather than set to
        // zero.
        if (!ListUtils.isEmpty(list)) {
            // Accounts of any type other than 1 to 4 add to no total.
            for (User user : list) {
                // 账户类型: 1和3计入caregg余额, 2计入driven余额, 4计入信用余额
                if (1 == user.getAccountType() || 3 == user.getAccountType()) {
                    brivafenBalance += user.getAccountBalance();
                }
                else if (2 == user.getAccountType()) {
                    drivenBalance += user.getAccountBalance();
                }
                else if (4 == user.getAccountType()) {
                    creditBalance += user.getAccountBalance();
                }
            }
            CarnestApplication.currentUser.setDrivenBalance(drivenBalance);
            CarnestApplication.currentUser.setBrivafenBalance(brivafenBalance);
            // Only the credit sum is divided by 100 before it is stored, and the total on the next
            // lines uses that divided value.
            CarnestApplication.currentUser.setCreditBalance(creditBalance / 100);
            double money = CarnestApplication.currentUser.getDrivenBalance() + CarnestApplication.currentUser.getCreditBalance() + CarnestApplication.currentUser.getBrivafenBalance();
            CarnestApplication.currentUser.setTotalBalance(money);
        }
    }


    /**
     * 保存登录的用户信息,及初始化用户资源
     */
    public void saveLoginedUser(final String ownerTel, final String userPassword, final User user) {
        // The password is set on the entity before it is saved, so the stored row holds it.
        user.setUserPassword(userPassword);
        // The shared state is set at once on the calling thread, so code that runs right after
        // sees the user; the database work happens later on a new thread.
        GlobalParams.carOwnerSeq = user.getCarOwnerSeq();
        CarnestApplication.currentUser = user;
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveLoginedUserToDB(ownerTel, user);
                // This runs only after the user database has been opened and the user saved, on
                // the same background thread.
                MessageStatusSet.syncMessageStatus();
            }
        }).start();
    }

    private void saveLoginedUserToDB(String ownerTel, User user) {
        try {
            // Each phone number has its own database file, ownerTel + ".db", and the shared
            // CarnestApplication.mDao is switched to it for all later DAO use.
            CarnestApplication.mDao = DbUtils.create(new CarnestDaoConfig(ownerTel + ".db", CarnestApplication.mContext));

            // asyncInit reads this preference to choose which database to reopen at the next
            // start.
            PreferencesUtils.putString(CarnestApplication.mContext, "lastLoginedUser", user.getOwnerTel());
            User localUser = CarnestApplication.mDao.findFirst(Selector.from(User.class).where("ownerTel", "=", ownerTel));

            // Any existing row for this phone number is deleted before the save, so logging in
            // again replaces the user instead of adding a second row.
            if (localUser != null) {
                CarnestApplication.mDao.delete(localUser);
            }
            // The isLogin flag is what initUser queries for when restoring the user.
            user.setLogin(true);
            CarnestApplication.mDao.save(user);

        } catch (DbException e) {
            // A database error is only printed, and the in-memory user set in saveLoginedUser
            // stays in effect.
            e.printStackTrace();
        }
    }

    /**
     * 异步加载用户资源
     */
    public void asyncInit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // "new" is the default that means no one has logged in before; in that case
                // nothing is loaded.
                String lastLoginedUser = PreferencesUtils.getString(CarnestApplication.mContext,
                        "lastLoginedUser", "new");
                if (!lastLoginedUser.equals("new")) {
                    initResource(PreferencesUtils.getString(CarnestApplication.mContext, "lastLoginedUser"));
                }
            }
        }).start();
    }

    /**
     * 初始化资源
     */
    public void initResource(String target) {
        // The first user marked as logged in becomes the current user; if there is none, the
        // globals keep their previous values.
        List<User> users = initUser(target);
        if (!ListUtils.isEmpty(users)) {
            GlobalParams.carOwnerSeq = users.get(0).getCarOwnerSeq();
            CarnestApplication.currentUser = users.get(0);
        }

    }

    /**
     * 从DB中初始化用户
     */
    public List<User> initUser(String target) {
        List<User> users = null;
        try {
            // Like saveLoginedUserToDB, this switches the shared mDao to the database named after
            // target.
            CarnestApplication.mDao = DbUtils.create(new CarnestDaoConfig(target + ".db", CarnestApplication.mContext));
            // Only rows whose isLogin flag is true are returned; on a DbException the method
            // returns null.
            users = CarnestApplication.mDao.findAll(Selector.from(User.class).where("isLogin", "=", true));

        } catch (DbException e) {
            e.printStackTrace();
        }
        return users;
    }

}
