/*
 * Robolectric tests drive MainActivity and WeatherActivity against the stub server, and recompute
 * most expected numbers from server.store so the checks follow the stored data. The login test
 * waits for the car detail, runs the captured EventTaskService by hand, clicks through the guide
 * popup, then checks the header picture, wallet, violation and driving figures and where each
 * entry leads. The weather test swaps in a Geocoder shadow so that locating yields a fixed city.
 * The last test checks that the gated entries open login when nobody is logged in.
 */
package cn.brivafen.o2o.carnest.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import cn.brivafen.o2o.carnest.AppTestCase;
import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.service.EventTaskService;

/** 首页：登录后的主界面、定位得来的天气、未登录时入口转到登录 */
public class HomeTest extends AppTestCase {

    /** Geocoder 的替身：定位替身每次新建 Geocoder，地址放在静态字段里 */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Set by the test before the activity is located; getFromLocation hands back this list as
         * is, including null if it was never set.
         */
        static List<Address> addresses;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Coordinates and maxResults are ignored, so any locate call resolves to whatever list
            // the test stored.
            return addresses;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void afterLoginTheHomeScreenShowsTheOwnersDashboard() {
        CarnestApplication.headerFile = null; // 别的测试留下的头像文件
        Intent intent = login("13800000001", "abc123");
        // MainActivity is built only once GlobalParams holds the car whose plate is asserted
        // further down.
        waitFor("car detail", () -> "粤B12345".equals(GlobalParams.mCarDetail.getCarId()));
        // Robolectric records a started service without running it, so the intent is kept here and
        // the service is driven manually once the screen exists.
        Intent timer = startedService(EventTaskService.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // 第一次登录后的引导：点两下换图，第三下关掉
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View guideImage = guide.getContentView().findViewById(R.id.guideImage);
        guideImage.performClick();
        // getCreatedFromResId reports which drawable resource the background was inflated from;
        // the first click must switch it to guide2.
        assertEquals(R.drawable.guide2, shadowOf(guideImage.getBackground()).getCreatedFromResId());
        guideImage.performClick();
        assertEquals(R.drawable.guide3, shadowOf(guideImage.getBackground()).getCreatedFromResId());
        guideImage.performClick();
        assertFalse(guide.isShowing());

        // The service is created and sent one start command with flags 0 and startId 1; the
        // finally block destroys it even when an assertion fails.
        ServiceController<EventTaskService> service = Robolectric.buildService(EventTaskService.class, timer).create().startCommand(0, 1);
        try {
            // 头像画在圆心处的颜色就是图片主机上那张图的颜色
            byte[] picture = server.store.files.get("upload/header1.png");
            int colour = BitmapFactory.decodeByteArray(picture, 0, picture.length).getPixel(0, 0);
            View header = main.findViewById(R.id.headImageView);
            // Sized from the laid-out view, so setup() must already have measured it; a zero width
            // would make createBitmap throw.
            Bitmap drawn = Bitmap.createBitmap(header.getWidth(), header.getHeight(), Bitmap.Config.ARGB_8888);
            // The header is redrawn on every poll because the picture can arrive later; the centre
            // is sampled because the picture is drawn as a circle.
            waitFor("header picture", () -> {
                header.draw(new Canvas(drawn));
                return drawn.getPixel(header.getWidth() / 2, header.getHeight() / 2) == colour;
            });

            assertEquals("蛋友一号", text(main.getWindow().getDecorView(), R.id.user_cartype));
            assertEquals("粤B12345", text(main.getWindow().getDecorView(), R.id.user_carid));
            double total = 0;
            // Type 4 balances are divided by 100, types below 4 count as is, and higher types add
            // nothing; for example, type 4 with 1250 plus type 1 with 3.5 gives 16.0.
            for (JsonObject account : server.store.all("accounts", "carOwnerSeq", 1)) {
                int type = account.get("accountType").getAsInt();
                total += type == 4 ? account.get("accountBalance").getAsDouble() / 100 : type < 4 ? account.get("accountBalance").getAsDouble() : 0;
            }
            // Two decimals in the default locale, so 16.0 becomes "16.00", which must equal the
            // wallet text exactly.
            String money = String.format("%1$.2f", total);
            TextView totalMoney = main.findViewById(R.id.totalMoney);
            waitFor("wallet total", () -> money.equals(totalMoney.getText().toString()));

            // 违章数（待处理 10/70，处理中 20/25/26/40/50/60，同 ViolationApi）与今日行程的油耗、里程
            int pending = 0, inProcess = 0;
            for (JsonObject violation : server.store.all("violations", "carId", "粤B12345")) {
                int status = violation.get("endorsementStatus").getAsInt();
                pending += status == 10 || status == 70 ? 1 : 0;
                // Statuses 10, 20, 70 and 99 give pending 2 and inProcess 1; 99 falls into neither
                // count.
                inProcess += Arrays.asList(20, 25, 26, 40, 50, 60).contains(status) ? 1 : 0;
            }
            double fuel = 0, mileage = 0;
            // Only trips of day 0 add to the totals; fuel is shown with two decimals and mileage
            // through String.valueOf, so 12.0 must appear as "12.0".
            for (JsonObject trip : server.store.all("carTrips", "carInfoSeq", 11)) {
                fuel += trip.get("day").getAsInt() == 0 ? trip.get("fuel").getAsDouble() : 0;
                mileage += trip.get("day").getAsInt() == 0 ? trip.get("mileage").getAsDouble() : 0;
            }
            View dashboard = main.findViewById(R.id.main_fragment);
            // pending is paired with the in_progress_violation box and inProcess with
            // un_processed_violation; the label check below confirms which box shows the
            // unprocessed tickets.
            String[] shown = { pending + "", inProcess + "", String.format("%1$.2f", fuel), String.valueOf(mileage) };
            waitFor("violations and today's driving", () -> Arrays.equals(shown, new String[] {
                    text(dashboard.findViewById(R.id.in_progress_violation), R.id.detail_violation_num),
                    text(dashboard.findViewById(R.id.un_processed_violation), R.id.detail_violation_num),
                    text(dashboard.findViewById(R.id.daily_fuel), R.id.drive_data),
                    text(dashboard.findViewById(R.id.daily_mileage), R.id.drive_data) }));
            assertEquals("未处理罚单", text(dashboard.findViewById(R.id.in_progress_violation), R.id.detail_new_violation));
        } finally {
            service.destroy();
        }

        // 登录后各入口打开各自的界面
        Object[][] entries = { { R.id.main_tab1, ServiceViolationActivity.class }, { R.id.main_tab2, CarLoveActivity.class },
                { R.id.main_tab3, CarOwnerFamilyActivity.class }, { R.id.main_tab4, BrivaFenLifeActivity.class },
                { R.id.set, PersonalMineSetActivity.class }, { R.id.touch_set, PersonalMineActivity.class },
                { R.id.wallet_touch, PersonalMineWallet.class }, { R.id.user_cartype, PersonalMineActivation.class } };
        // getNextStartedActivity removes the intent it returns, so each click is checked only
        // against the activity it started.
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
        }
        // 引导只出现一次
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The second MainActivity reuses the login intent; the latest popup still being the first
        // one shows that no new guide was opened.
        assertSame(guide, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void theLocatedCityGetsItsWeatherAndTheForecastOpensOnTap() {
        // The address carries the province and the city with its 市 suffix, while the store lookup
        // and the forecast title below use 杭州 without it.
        Address hangzhou = new Address(Locale.CHINA);
        hangzhou.setAdminArea("浙江省");
        hangzhou.setLocality("杭州市");
        CityGeocoder.addresses = Collections.singletonList(hangzhou);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The coordinates only trigger the lookup; the shadow returns Hangzhou regardless of them.
        locate(main, 30.27, 120.15);

        ViewGroup widget = main.findViewById(R.id.main_weather);
        TextView range = widget.findViewById(R.id.textView1);
        waitFor("weather widget", () -> widget.getVisibility() == View.VISIBLE && range.length() > 0);
        JsonObject f1 = server.store.find("weather", "area", "杭州").getAsJsonObject("f1");
        // Night temperature comes first, then day: night 24 and day 33 would read "24℃/33℃".
        assertEquals(f1.get("night_air_temperature").getAsString() + "℃/" + f1.get("day_air_temperature").getAsString() + "℃", range.getText().toString());
        // 2015-06-10 fell on a Wednesday, which matches 星期三 here and the 周四 shown for tomorrow in
        // the forecast.
        assertEquals("2015年06月10日", ((TextView) widget.findViewById(R.id.textView2)).getText().toString());
        assertEquals("星期三", ((TextView) widget.findViewById(R.id.textView3)).getText().toString());
        ImageView icon = widget.findViewById(R.id.imageView1);
        waitFor("weather icon", () -> icon.getDrawable() != null);

        widget.performClick();
        // waitForStarted yields the intent the widget fired, which is then used to build
        // WeatherActivity by hand.
        Intent forecast = waitForStarted(WeatherActivity.class);
        View screen = Robolectric.buildActivity(WeatherActivity.class, forecast).setup().get().getWindow().getDecorView();
        assertEquals("杭州", text(screen, R.id.module_title));
        ViewGroup days = screen.findViewById(R.id.weather_forecast);
        assertEquals("今天", text(days.findViewById(R.id.today_wether), R.id.week_number));
        assertEquals("周四", text(days.findViewById(R.id.tomorrow_wether), R.id.week_number));
        assertEquals("晴", text(days.findViewById(R.id.after_tomorrow_wether), R.id.day_sky_state));
        assertEquals("33°", text(days.findViewById(R.id.after_tomorrow_wether), R.id.day_temperature_value));
        assertEquals("52良", text(screen, R.id.air_quality));
        assertEquals("不宜洗车", text(screen, R.id.weather_car_text));
        assertEquals("四月廿四", text(screen.findViewById(R.id.third_row), R.id.second_text));
    }

    @Test
    public void aLoggedOutUserIsSentToLoginFromTheGatedEntries() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // main_tab3, main_tab4 and user_cartype are left out of this list, so only these five
        // entries are expected to redirect.
        for (int id : new int[] { R.id.main_tab1, R.id.main_tab2, R.id.set, R.id.touch_set, R.id.wallet_touch }) {
            main.findViewById(id).performClick();
            assertNotNull(waitForStarted(PersonalLoginActivity.class));
            // After the login intent is taken, nothing else may be queued, so each click starts
            // exactly one activity.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    /**
     * Fails with a cast or null error if the id is missing or is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
