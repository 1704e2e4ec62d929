/*
 * Car-care screen scenarios for owner 1's car 11: live status with pull-to-refresh and the timer
 * service, the address and map marker, location switched off, the one-tap health check and its
 * result screens, and the driving record. A Geocoder shadow answers one fixed address and records
 * the point it was asked about. The texts helper flattens a view tree into a "|"-ended string, so
 * whole panels can be compared at once. Rows added to or changed in the server store are put back
 * in finally blocks.
 */
package cn.brivafen.o2o.carnest.page.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import cn.brivafen.o2o.carnest.AppTestCase;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.service.EventTaskService;

/** 爱车：车况（下拉刷新、定时刷新）、位置与地图、一键检测、驾驶详情；车主 1 的车 11，车主 2 未激活 */
@Config(shadows = CarLoveTest.AddressGeocoder.class)
public class CarLoveTest extends AppTestCase {

    static final String ADDRESS = "广东省深圳市福田区福中三路";
    /** 车 11 最后的 GPS 点 (22.543096, 114.057865) 转成的地图坐标 */
    static final double[] MAP_POINT = { 22.540379, 114.062979 };

    /** 地址查询：记下问的点，答一个地址（替身每次新建 Geocoder） */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        /**
         * The point is kept in a static field because Robolectric makes a new shadow for each
         * Geocoder, and the test reads it after the screen is done.
         */
        static double[] asked;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Records the arguments as given: the assert below expects the map coordinates, not
            // the raw GPS point.
            asked = new double[] { latitude, longitude };
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, ADDRESS);
            return Collections.singletonList(address);
        }
    }

    @Before
    public void forgetAddressQuery() {
        // Cleared before each test so that noLocation can show the geocoder was never called.
        AddressGeocoder.asked = null;
    }

    @Test
    public void liveStatusShowsTodayAndRefreshesOnPullAndOnTimer() {
        CarLoveActivity screen = openCarLove("13800000001");
        View grid = screen.findViewById(R.id.lly_grid_table);
        TextView workState = screen.findViewById(R.id.carWorkstate);
        // The grid reads as value, label pairs in layout order. The status text must match too,
        // which shows that both answers have arrived.
        waitFor("today's status", () -> texts(grid).equals("熄火|发动机|26.0|今日里程(Km)|3.10|今日油耗(L)|12.6|电瓶电压(V)|3|故障码|88|水箱温度(℃)|")
                && workState.getText().toString().equals("车辆状态: 停驶"));
        // This is the server's live list, so rows added here are what the stub returns next for
        // car 11.
        List<JsonObject> readings = server.store.table("carReadings");
        // acc 1 and 13.9 V stand for a started car; acc 0 and 12.3 V for a parked one. Both are
        // copies of car 11's seeded reading.
        JsonObject started = reading(1, 13.9), parked = reading(0, 12.3);
        try {
            readings.add(started);
            View scroll = screen.findViewById(R.id.xScrollview);
            // The pull header is the first child of the scroll view's content.
            View header = ((ViewGroup) ((ViewGroup) scroll).getChildAt(0)).getChildAt(0);
            long t = SystemClock.uptimeMillis();
            // Touch goes down at y 100, moves 30 px, then jumps to y 400 and is released. That 300
            // px drag should start a refresh.
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 130, 0));
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
            // The header changes to its refreshing text as soon as the finger lifts, before the
            // answer comes back.
            assertEquals("正在刷新...|", texts(header));
            waitFor("pulled status", () -> texts(grid).startsWith("点火|发动机|26.0|今日里程(Km)|3.10|今日油耗(L)|13.9|"));
            // Once the answer arrives, the header is back to its idle text.
            assertEquals("下拉刷新|", texts(header));

            readings.add(parked);
            // The service is started with the timer action, and the grid is expected to pick up
            // the parked reading without any touch.
            ServiceController<EventTaskService> service = Robolectric.buildService(EventTaskService.class,
                    new Intent(EventTaskService.ACTION_START_CARSTATE_REFRESH_TIMER)).create().startCommand(0, 1);
            try {
                waitFor("status on timer", () -> texts(grid).startsWith("熄火|发动机|26.0|今日里程(Km)|3.10|今日油耗(L)|12.3|"));
            } finally {
                // The service is destroyed in finally so that the timer does not keep polling in
                // later tests.
                service.destroy();
            }
        } finally {
            readings.remove(started);
            readings.remove(parked);
        }
    }

    @Test
    public void locationShowsTheAddressAndTheCarOnTheMap() throws Exception {
        CarLoveActivity screen = openCarLove("13800000001");
        TextView location = screen.findViewById(R.id.location_text);
        waitFor("address", () -> ADDRESS.equals(location.getText().toString()));
        assertEquals("车辆状态: 停驶", ((TextView) screen.findViewById(R.id.carWorkstate)).getText().toString());
        // The geocoder was asked about the converted map point, with values matching to within
        // 1e-6.
        assertArrayEquals(MAP_POINT, AddressGeocoder.asked, 1e-6);

        screen.findViewById(R.id.location_layout).performClick();
        HomePageLocationActivity map = Robolectric.buildActivity(HomePageLocationActivity.class,
                waitForStarted(HomePageLocationActivity.class)).setup().get();
        // The map shadow draws nothing, so the markers are read from the private list of the map
        // object.
        List<?> markers = field(((MapView) map.findViewById(R.id.homepage_location_place)).getMap(), "markers");
        waitFor("marker", () -> !markers.isEmpty());
        LatLng at = field(markers.get(0), "position");
        assertArrayEquals(MAP_POINT, new double[] { at.latitude, at.longitude }, 1e-6);
        assertEquals(ADDRESS, field(markers.get(0), "title"));
    }

    @Test
    public void noLocationWhenTheLocationServiceIsOff() {
        JsonObject car = server.store.find("cars", "carInfoSeq", 11);
        // lbsFlag 0 on the server car switches its location service off. finally sets it back to
        // 1.
        car.addProperty("lbsFlag", 0);
        try {
            CarLoveActivity screen = openCarLove("13800000001");
            TextView location = screen.findViewById(R.id.location_text);
            waitFor("location off", () -> "位置服务已关闭".equals(location.getText().toString()));
            // With location off, the location row has no click listener, so the map cannot be
            // opened.
            assertFalse(screen.findViewById(R.id.location_layout).hasOnClickListeners());
            assertNull(AddressGeocoder.asked);
        } finally {
            car.addProperty("lbsFlag", 1);
        }
    }

    @Test
    public void healthCheckScoresTheFaultsAndShowsTheirDetail() {
        CarLoveActivity carLove = openCarLove("13800000001");
        // 检测界面的动画无限重复：画面帧只随测试推进的时钟走（每轮 10 ms），否则每帧都推时钟，主线程永远忙不完
        ShadowChoreographer.setPaused(true);
        carLove.findViewById(R.id.car_test).performClick();
        ActivityController<LovecarKeyTestActivity> scanning = Robolectric.buildActivity(LovecarKeyTestActivity.class,
                waitForStarted(LovecarKeyTestActivity.class)).setup();
        LovecarKeyTestActivity scan = scanning.get();
        TextView state = scan.findViewById(R.id.test_state);
        ViewGroup items = scan.findViewById(R.id.vertical_outer_layout_id);
        waitFor("scanning", () -> frame() && state.getText().toString().equals("正在扫描中，请稍候……"));
        // 16 check items are listed before scanning; the result list has the same count.
        assertEquals(16, items.getChildCount());
        // 逐项扫描按真实时间走（每项约 0.4 秒），比 waitFor 的 10 秒长
        for (long end = System.currentTimeMillis() + 30000; !scan.isFinishing(); frame()) {
            assertTrue("scan timed out", System.currentTimeMillis() < end);
        }
        scanning.destroy();
        // 界面关了，扫描动画也停
        View beam = scan.findViewById(R.id.iv1);
        // Two frames after destroy leave the scan beam's translation unchanged, which shows its
        // animation stopped.
        float y = beam.getTranslationY();
        frame();
        frame();
        assertEquals(y, beam.getTranslationY(), 0);
        ShadowChoreographer.setPaused(false);
        // Moves the looper clock one second, so messages posted to run within that time, such as
        // the one opening the result screen, get their turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LovecarKeyTestResultActivity result = Robolectric.buildActivity(LovecarKeyTestResultActivity.class,
                waitForStarted(LovecarKeyTestResultActivity.class)).setup().get();
        // 75 goes with the severe-fault tip, from the faults seeded for car 11.
        assertEquals("75", ((TextView) result.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("您的爱车有严重故障，请立即联系维保商家", ((TextView) result.findViewById(R.id.tips)).getText().toString());
        ListView rows = result.findViewById(R.id.carnest_carlove_keycheck_listview);
        assertEquals(16, rows.getAdapter().getCount());
        assertEquals("防抱死制动系统|点火系统|发动机系统|", row(rows, 0) + row(rows, 1) + row(rows, 2));
        // 分数留下，回到爱车界面时显示
        assertEquals("75|", texts(Robolectric.buildActivity(CarLoveActivity.class).setup().get().findViewById(R.id.check_score)));

        // Clicking position 1, the ignition system row, opens the detail for that system.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        LovecarKeyTestResultDetailAcitvity detail = Robolectric.buildActivity(LovecarKeyTestResultDetailAcitvity.class,
                waitForStarted(LovecarKeyTestResultDetailAcitvity.class)).setup().get();
        ListView faults = detail.findViewById(R.id.listview);
        // The detail list loads on its own, so the test waits for both ignition faults.
        waitFor("fault detail", () -> faults.getAdapter().getCount() == 2);
        assertEquals("点火系统", ((TextView) detail.findViewById(R.id.systemTitleName)).getText().toString());
        View first = faults.getAdapter().getView(0, null, faults);
        assertEquals("P0301", ((TextView) first.findViewById(R.id.errorCode)).getText().toString());
        assertEquals("1缸检测到失火，发动机抖动、动力下降", ((TextView) first.findViewById(R.id.description_text)).getText().toString());
        assertEquals("P0302", ((TextView) faults.getAdapter().getView(1, null, faults).findViewById(R.id.errorCode)).getText().toString());
    }

    @Test
    public void leavingBeforeTheScanBeginsStartsNoScan() {
        openCarLove("13800000001").findViewById(R.id.car_test).performClick();
        ActivityController<LovecarKeyTestActivity> scanning = Robolectric.buildActivity(LovecarKeyTestActivity.class,
                waitForStarted(LovecarKeyTestActivity.class)).setup();
        TextView state = scanning.get().findViewById(R.id.test_state);
        // This is the text shown before the scan begins; the test leaves at exactly that point.
        waitFor("checked", () -> state.getText().toString().equals("正在初始化车蛋连接，准备开始扫描……"));
        scanning.get().finish();
        scanning.pause().stop().destroy();
        // Two seconds of looper time would be enough for a pending scan start to run, but the text
        // must not change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("正在初始化车蛋连接，准备开始扫描……", state.getText().toString());
    }

    @Test
    public void drivingDetailShowsYesterdaysRecordAndTrips() {
        CarLoveActivity screen = openCarLove("13800000001");
        TextView score = screen.findViewById(R.id.text_score);
        // The spaces inside the score text are part of the expected string.
        waitFor("driving score", () -> score.getText().toString().equals("驾驶得分：   81分"));
        assertEquals(4.0f, ((RatingBar) screen.findViewById(R.id.carlove_rating)).getRating(), 0);
        assertEquals("急加速3次，起步和超车时请平缓加油", ((TextView) screen.findViewById(R.id.cardriveinfo)).getText().toString());

        screen.findViewById(R.id.button1).performClick();
        PersonalDriveDetailActivity detail = Robolectric.buildActivity(PersonalDriveDetailActivity.class,
                waitForStarted(PersonalDriveDetailActivity.class)).setup().get();
        // The detail screen shows the day before today, worked out here from the device clock, for
        // example 2015-06-01 becomes 2015-05-31.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        TextView day = detail.findViewById(R.id.driver_time);
        waitFor("record", () -> day.getText().toString().equals("日期:  " + new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime())));
        assertEquals("24|Km/h|平均速度|", texts(detail.findViewById(R.id.ave_speed)));
        assertEquals("92|Km/h|最大速度|", texts(detail.findViewById(R.id.max_speed)));
        assertEquals("3|次|急加速|", texts(detail.findViewById(R.id.tag1)));
        // The value for tag5 is read from its tv_num child only, not from the whole view's text.
        assertEquals("39", ((TextView) detail.findViewById(R.id.tag5).findViewById(R.id.tv_num)).getText().toString());
        assertEquals(4.0f, ((RatingBar) detail.findViewById(R.id.ratingBar)).getRating(), 0);
        ListView loops = detail.findViewById(R.id.drive_loop);
        assertEquals(2, loops.getAdapter().getCount());
        // The trip row joins a start and end time with its length in minutes, 07:50 to 08:32 being
        // 42 minutes, and a summary of the trip's counts.
        assertEquals("07:50-08:32   时长：42 分钟|急加速1次，急刹车2次，急转弯0次，怠速时长4分钟，驾驶里程18Km 。|",
                texts(loops.getAdapter().getView(0, null, loops)));
    }

    @Test
    public void ownerWithoutActivatedDeviceIsSentToActivation() {
        openCarLove("13800000002");
        // Owner 2 has no activated device, so opening car care goes to the activation screen
        // instead.
        waitForStarted(PersonalMineActivation.class);
    }

    /** 时钟走一帧 */
    private static boolean frame() {
        // Returns true so that it can be chained with && inside a waitFor condition and also used
        // as a for-loop step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return true;
    }

    /** 登录后等车辆信息到了，打开爱车界面 */
    private static CarLoveActivity openCarLove(String ownerTel) {
        login(ownerTel, "abc123");
        // Waits until the car detail from login has a positive car number, which CarLoveActivity
        // reads as it is created.
        waitFor("car detail", () -> GlobalParams.mCarDetail.getCarInfoSeq() > 0);
        return Robolectric.buildActivity(CarLoveActivity.class).setup().get();
    }

    /** 车 11 的一条新读数（车蛋上传） */
    private static JsonObject reading(int acc, double volt) {
        // deepCopy keeps the seeded row untouched. The changed copy is added as a new, later
        // reading.
        JsonObject reading = server.store.find("carReadings", "carInfoSeq", 11).deepCopy();
        reading.addProperty("carSAcc", acc);
        reading.addProperty("carVoltValue", volt);
        return reading;
    }

    /** 视图里所有文字，按顺序以 | 结尾 */
    private static String texts(View view) {
        // Any TextView, including buttons and edit boxes, adds its text and "|". A ViewGroup adds
        // its children depth-first, and any other view adds nothing. For example, a group of "24",
        // "Km/h" and "平均速度" gives "24|Km/h|平均速度|".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static String row(ListView list, int position) {
        // Builds a new row view for the position and reads only its message text, with "|" after
        // it.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.carnest_carlove_keycheck_message_txt)).getText() + "|";
    }

    /** 地图替身不画，标记只在它的字段里 */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField only looks at the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
