/*
 * Shared base for the screen tests, which run under Robolectric. The stub server is started once
 * per test class and kept in a static field. Before each test the carnest.server property is
 * pointed at it, and the app's static login, car and user state is reset. Subclasses use the
 * helpers to log in, report a location, tap views and wait. Each wait drives the main looper until
 * a condition holds or 10 seconds pass.
 */
package cn.brivafen.o2o.carnest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import cn.brivafen.o2o.carnest.entity.BrivaFen;
import cn.brivafen.o2o.carnest.entity.CarDetail;
import cn.brivafen.o2o.carnest.entity.User;
import cn.brivafen.o2o.carnest.page.activity.MainActivity;
import cn.brivafen.o2o.carnest.page.activity.PersonalLoginActivity;
import cn.brivafen.o2o.carnest.utils.PreferencesUtils;
import de.greenrobot.event.EventBus;

import stub.server.StubServer;

/**
 * 任务测试的共同基础：每个 JVM 启动一次替身服务器（carnest.server 指向它），
 * 界面在 Robolectric 里用清单里的 Application 运行。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    /** 同一个 JVM 里各测试共用应用的静态状态：每个测试从未登录、没有旧订阅者开始 */
    @Before
    public void freshAppState() throws Exception {
        // 带非 SDK 替身（shadow）的测试跑在另一个沙箱里，有它自己的替身服务器：请求发给本测试读的那个
        System.setProperty("carnest.server", server.url());
        // Clearing EventBus's private default instance makes the next getDefault build a new bus,
        // so subscribers left over from earlier tests get no events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The login state starts at -1; AccountTest expects the same value after logging out.
        GlobalParams.hasLogin = -1;
        GlobalParams.carOwnerSeq = 0;
        GlobalParams.state = 0;
        GlobalParams.mCarDetail = new CarDetail();
        GlobalParams.brivafen = new BrivaFen();
        CarnestApplication.currentUser = new User();
        // 第一次打开 SQLite 较慢：先打开一次，免得登录时后台线程建库晚于车辆详情的应答（那时 mDao 还是 null）
        SQLiteDatabase.create(null).close();
    }

    /** 在登录界面用手机号和密码登录，等到主界面被启动（用户已存入本机数据库），返回它的 Intent */
    protected static Intent login(String ownerTel, String password) {
        // setup runs the login screen through create, start and resume, so its views exist and its
        // listeners are attached.
        ActivityController<PersonalLoginActivity> controller = Robolectric.buildActivity(PersonalLoginActivity.class).setup();
        PersonalLoginActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.edt_username)).setText(ownerTel);
        ((EditText) screen.findViewById(R.id.edt_password)).setText(password);
        screen.findViewById(R.id.commit).performClick();
        // The started MainActivity is only recorded here, not built. Callers build it from the
        // returned intent when they need it.
        Intent main = waitForStarted(MainActivity.class);
        // Opening the main screen is not enough: later steps read the user row from the local
        // database, so the wait also covers the saved phone number.
        waitFor("saved user", () -> ownerTel.equals(PreferencesUtils.getString(screen, "lastLoginedUser")));
        // 登录界面已 finish：像在设备上一样销毁，它就不再收登录事件
        controller.pause().stop().destroy();
        return main;
    }

    /** 设备报告一个网络定位，等应用记下 */
    protected static void locate(Activity screen, double latitude, double longitude) {
        CarnestApplication.location = null;
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        waitFor("location", () -> CarnestApplication.location != null);
    }

    /** 像用户一样点一下：没有高度或在窗口外的控件点不到 */
    protected static void tap(View view) {
        // Running pending main-thread work first lets layout finish, so the visibility and
        // rectangle checks see the current frame.
        shadowOf(Looper.getMainLooper()).idle();
        // An empty visible rectangle means the view has no size or lies outside the window, so a
        // real finger could not hit it.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            fail("can't be tapped: " + view);
        }
        view.performClick();
    }

    /** 让主线程处理消息，直到条件成立；异步应答最多等 10 秒 */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is measured in real time because answers arrive on background threads, not
        // on Robolectric's paused clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked before the deadline, so a condition that becomes true on
            // the last pass still counts.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The short sleep gives background threads time to deliver their results before
                // the looper is run again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** 等到应用启动某个界面，返回它的 Intent（之前启动的别的界面略过） */
    protected static Intent waitForStarted(Class<? extends Activity> type) {
        // A one-element array holds the result because the lambda can only capture effectively
        // final locals.
        Intent[] found = new Intent[1];
        waitFor(type.getSimpleName(), () -> {
            // getNextStartedActivity takes each intent off Robolectric's queue, so any other
            // activities passed over here are gone for later calls.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
                if (type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** 已启动的某个服务的 Intent（之前启动的别的服务略过） */
    protected static Intent startedService(Class<?> type) {
        // This does not wait, so the service must already have been started. Intents for other
        // services are removed from the queue as the search goes.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        // fail throws, so the null below is never returned.
        fail(type.getSimpleName() + " not started");
        return null;
    }
}
