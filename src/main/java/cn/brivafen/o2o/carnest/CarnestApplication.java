/*
 * Sets up process-wide state when the app starts and holds it in static fields that any screen can
 * read or change. onCreate keeps its steps in order: it stores the context, loads the saved
 * car-type timestamp, builds the HTTP helper and the shared collections, then registers for push,
 * fills the fuel-label map, configures analytics and crash handling, and starts a background
 * service. The static helpers that follow change the logged-in user through the database helper,
 * finish tracked activities or reset the cached state, so they rely on onCreate having already
 * run.
 */
package cn.brivafen.o2o.carnest;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import cn.brivafen.o2o.carnest.engine.http.task.TerminalTask;
import cn.brivafen.o2o.carnest.entity.CrashHandler;
import cn.brivafen.o2o.carnest.entity.InsuranceItem;
import cn.brivafen.o2o.carnest.entity.User;
import cn.brivafen.o2o.carnest.service.ProtectService;
import cn.brivafen.o2o.carnest.utils.PreferencesUtils;

import com.amap.api.location.AMapLocation;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @Title: CarnestApplication.java
 * @Description: 自定义的Application类
 */
public class CarnestApplication extends Application {

    /**
     * Starts as an empty User; the update helpers replace it with the stored database row and
     * clearAll swaps in a new empty one.
     */
    public static User currentUser = new User();

    public static double hasPaidNum;

    /**
     * 上下文
     */
    public static Context mContext;

    /**
     * 地址
     */
    public static AMapLocation location;

    /**
     * 当前领取的保险罐中选中的保险单时的保险单列表
     */
    public static List<InsuranceItem> selectedInsuranceItems;

    /**
     * 当前领取的保险罐中选中的保险单
     */
    public static InsuranceItem currentInsuranceItem;

    /**
     * 当前选中的账单的索引
     */
    public static int currentBillSelectedPosition = 0;

    /**
     * This map and the two below are null until onCreate creates them, so any use before then
     * throws NullPointerException.
     */
    public static Map<String, Integer> mMap;

    public static Map<String, Object> mTempMap;

    public static Map<Integer, String> mFuelMap;

    /**
     * 不使用GET缓存的HttpUtils对象
     */
    public static HttpUtils_2 mHttpUtils;

    /**
     * DbUtil对象
     */
    public static DbUtils mDao;

    /**
     * 用于保存未查看的聊天记录对应的人的角色id
     */
    public static List<Integer> mClickNoReadMsg;

    /**
     * 用于保存Activity栈内容
     */
    public static List<Activity> activityStack;

    /**
     * 保存头像的文件的引用
     */
    public static File headerFile;

    /**
     * 选好待上传的驾驶证照片
     */
    public static Bitmap croppedPicture;

    /**
     * 更新车型参数的时间戳
     */
    public static long updateCarTypeTimeStamp;

    /**
     * 信鸽生成的令牌
     */
    public static String token;

    /**
     * Created as a LinkedList in onCreate; clearAll does not empty it.
     */
    public static List<String> releaseList;

    /**
     * 保存并更新车型参数的时间戳
     */
    public static void updateCarTypeTimeStamp(long updateCarTypeTimeStamp) {

        // The value is written to preferences under the same key that onCreate reads, so it
        // survives a restart, and the in-memory copy is updated as well.
        PreferencesUtils.putLong(mContext, "updateCarTypeTimeStamp", updateCarTypeTimeStamp);
        CarnestApplication.updateCarTypeTimeStamp = updateCarTypeTimeStamp;
    }

    @Override
    public void onCreate() {
        // Assigned before anything else because the preference reads just below and the service
        // intent both need this context.
        mContext = this;
        // 未保存时间戳时使用默认值
        updateCarTypeTimeStamp = PreferencesUtils.getLong(mContext, "updateCarTypeTimeStamp") == -1 ? 1432137599000L
                : PreferencesUtils.getLong(mContext, "updateCarTypeTimeStamp");

        //初始化HttpUtils
        mHttpUtils = new HttpUtils_2(this);
        //设置GET请求不使用缓存
        mHttpUtils.sHttpCache.setEnabled(HttpRequest.HttpMethod.GET, false);

        // These collections exist only from here on, which is why push registration and
        // fillFuelType are called after them.
        mMap = new HashMap<String, Integer>();
        mTempMap = new HashMap<String, Object>();
        mFuelMap = new HashMap<Integer, String>();
        activityStack = new ArrayList<Activity>();
        mClickNoReadMsg = new ArrayList<Integer>();
        releaseList = new LinkedList<String>();


        registPush();
        fillFuelType();

        //测试模式
        MobclickAgent.setDebugMode(true);
        // SDK在统计Fragment时，需要关闭Activity自带的页面统计，
        // 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
        MobclickAgent.openActivityDurationTrack(false);

        MobclickAgent.updateOnlineConfig(this);
        // 收集没有处理的错误日志
        MobclickAgent.setCatchUncaughtExceptions(true);
        // The crash handler gets the application context rather than this instance.
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        //开启守护service
        Intent intent = new Intent(mContext, ProtectService.class);
        startService(intent);
        // super.onCreate runs last, after all custom setup.
        super.onCreate();
    }

    public void registPush() {
        // 开启调试信息，正式发布时务必要关闭
        XGPushConfig.enableDebug(this, true);
        final String logTag = "TPush";
        // 注册接口
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.w(logTag, "+++ register push sucess. token:" + data);
                // The token is stored before the terminal task is made; calling toString throws if
                // data is null.
                token = data.toString();
                TerminalTask task = new TerminalTask();
                task.markTerminal();
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.w(logTag, "+++ register push fail. token:" + data
                        + ", errCode:" + errCode + ",msg:"
                        + msg);
            }
        });
    }

    /**
     * Maps numeric fuel codes to display labels; a repeated put for a code replaces its label.
     */
    private void fillFuelType() {
        mFuelMap.put(2601, "90#(京89#)");
        mFuelMap.put(2602, "93#(京92#)");
        mFuelMap.put(2603, "97#(京95#)");
        mFuelMap.put(2604, "98#");
        mFuelMap.put(2605, "0#");
    }

    /**
     * 更新当前登录用户的头像路径
     *
     * @param headerPicPath 头像文件路径
     */
    public static void updateCarOwnerPic(String headerPicPath) {
        try {
            // Finds the row by the current user's phone number and makes it the current user
            // before saving, so the in-memory user matches the updated row.
            User user = mDao.findFirst(Selector.from(User.class).where("ownerTel", "=", currentUser.getOwnerTel()));
            user.setCarOwnerPic(headerPicPath);
            currentUser = user;
            mDao.update(user);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新当前登录用户的手机号码
     *
     * @param ownerTel 手机号码
     */
    public static void updatePhoneNumber(String ownerTel) {
        try {
            // Finds the row by carOwnerSeq, because the phone number is the field being changed
            // and cannot serve as the key.
            User user = mDao.findFirst(Selector.from(User.class).where("carOwnerSeq", "=", currentUser.getCarOwnerSeq()));
            user.setOwnerTel(ownerTel);
            currentUser = user;
            mDao.update(user);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除Activity栈，所有的Activity全部finish
     */
    public static void clearActivityStack() {
        // Only finishes each tracked activity and leaves the list as it is; clearAll is what
        // empties it.
        for (Activity activity : activityStack) {
            activity.finish();
        }
    }

    /**
     * 清空缓存的Map和列表，并重置当前用户
     */
    public static void clearAll() {
        // mFuelMap and releaseList are not cleared, so the fuel labels stay available after a
        // reset.
        mMap.clear();
        mTempMap.clear();
        activityStack.clear();
        mClickNoReadMsg.clear();
        currentUser = new User();
    }
}
