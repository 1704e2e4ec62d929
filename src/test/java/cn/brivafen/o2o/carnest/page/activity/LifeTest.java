/*
 * Robolectric tests that drive the life screen and the screens it opens: the advert pager, web
 * pages with their script bridge, phone, coin and membership top-ups, and the order pages. Where a
 * test needs a user, it logs in first. It then builds an activity, taps a view, and builds the
 * next activity from the intent that waitForStarted returns, because Robolectric records started
 * activities instead of launching them. Results from picker and contact screens are handed back
 * with receiveResult. The tests check the screen text, the URL each WebView last loaded, and the
 * orders the server stores, with a contacts provider and a geocoder shadow supplying fixed data.
 */
package cn.brivafen.o2o.carnest.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import antistatic.spinnerwheel.WheelVerticalView;
import cn.brivafen.o2o.carnest.AppTestCase;
import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.contact.ShowContactActivity;
import cn.brivafen.o2o.carnest.entity.JavaScript;
import cn.brivafen.o2o.carnest.entity.OrderHeader;

/** 蛋定生活：轮播广告、网页服务与 JavaScript 桥、话费、Q币与 QQ 业务充值、我的订单 */
public class LifeTest extends AppTestCase {

    /**
     * Page URLs are compared as H followed directly by action=..., so H must already hold
     * everything up to the first query parameter.
     */
    private static final String H = ConstantValues.HTML_DOMAIN;

    /** 通讯录里的一个联系人 */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers every query with the same one-row cursor, whatever the uri, projection or
         * selection, holding a display name and a number with spaces; the phone test expects that
         * number in the recharge field without its spaces.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER });
            cursor.addRow(new Object[] { "张三", "139 1234 5678" });
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** 定位替身每次新建 Geocoder：答深圳的一个地址 */
    @Implements(Geocoder.class)
    public static class ShenzhenGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("深圳市");
            address.setAddressLine(0, "深南大道1号");
            return Collections.singletonList(address);
        }
    }

    @Before
    public void noLocationYet() {
        CarnestApplication.location = null; // 别的测试定位留下的
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries to
        // Contacts; doing it in @Before gives every test the provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void bannersShowTheAdvertsAndATapOpensItsPage() {
        BrivaFenLifeActivity life = Robolectric.buildActivity(BrivaFenLifeActivity.class).setup().get();
        ViewPager pager = life.findViewById(R.id.head_view_pager);
        // The pager is filled only after the adverts arrive, so the test polls for an adapter and
        // child pages before counting.
        waitFor("banners", () -> pager.getAdapter() != null && pager.getChildCount() > 0);
        // Three adverts give three dots but an adapter count of 3 + 2 = 5, so the count is
        // asserted to be two above the dots.
        assertEquals(3 + 2, pager.getAdapter().getCount());
        assertEquals(3, life.getDotsView().getChildCount());
        // Waits until every child's head_ad image has a drawable, so the clicks below land on
        // loaded pages.
        waitFor("pictures", () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (((ImageView) pager.getChildAt(i).findViewById(R.id.head_ad)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        // Keyed by WEB_TITLE so the lookup below doesn't depend on the order of the pager's
        // children; a repeated title keeps the last intent.
        Map<String, Intent> opened = new HashMap<String, Intent>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.head_ad).performClick();
            // Each click must start one CommonWebView, and its intent carries the WEB_TITLE and
            // URL extras read here.
            Intent page = waitForStarted(CommonWebView.class);
            opened.put(page.getStringExtra("WEB_TITLE"), page);
        }
        Intent page = opened.get("双十一洗车五折");
        // @Before cleared the location and this test never sets one, so the location parameter is
        // empty.
        assertEquals("https://api.host.example/o2o-carapp-dev/index.html?action=activity&id=1&location=", page.getStringExtra("URL"));
        CommonWebView web = Robolectric.buildActivity(CommonWebView.class, page).setup().get();
        assertEquals("双十一洗车五折", text(web, R.id.module_title));
        // Only the part up to &t= is compared, so whatever follows it is not pinned.
        assertTrue(loaded(web).startsWith(page.getStringExtra("URL") + "&t="));
        // 关掉的界面不再轮播
        life.finish();
        int shown = pager.getCurrentItem();
        // Advancing the main looper 11 seconds runs every delayed callback due in that time; an
        // unchanged current item shows none of them moved the finished screen's pager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(shown, pager.getCurrentItem());
    }

    @Test
    @Config(shadows = ShenzhenGeocoder.class)
    public void carServicesPageGetsTheLocationAndCallsBackThroughTheBridge() throws Exception {
        // The intent that login returns starts MainActivity as owner 13800000001; after locate
        // with 22.54, 114.06, ShenzhenGeocoder supplies the address parts checked below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("13800000001", "abc123")).setup().get();
        locate(main, 22.54, 114.06);
        main.findViewById(R.id.main_tab4).performClick();
        // Tab 4 starts the life screen, which is built from the recorded intent so any extras
        // MainActivity set reach it.
        BrivaFenLifeActivity life = Robolectric.buildActivity(BrivaFenLifeActivity.class, waitForStarted(BrivaFenLifeActivity.class)).setup().get();
        clickItem(life.findViewById(R.id.car_life).findViewById(R.id.gridview), 0);
        BusinessServiceActivity wash = Robolectric.buildActivity(BusinessServiceActivity.class, waitForStarted(BusinessServiceActivity.class)).setup().get();
        // location0 joins with | a leading 1, the owner's phone, ET0001, 2, province, city, street
        // line and the two coordinates; location joins 1, phone, coordinates, city, ET0001 and an
        // empty last field. Both are URL-encoded as UTF-8 so the Chinese parts match the
        // percent-encoded loaded URL.
        String location0 = URLEncoder.encode("1|13800000001|ET0001|2|广东省|深圳市|深南大道1号|22.54|114.06", "utf-8");
        String location = URLEncoder.encode("1|13800000001|22.54|114.06|深圳市|ET0001|", "utf-8");
        assertTrue(loaded(wash).startsWith(H + "action=business-service-list&location0=" + location0 + "&location=" + location + "&t="));

        JavaScript page = bridge(wash);
        // setTitle writes straight into the screen's module_title view.
        page.setTitle("车辆清洗");
        assertEquals("车辆清洗", text(wash, R.id.module_title));
        // showShopsList takes a JSON array of shops; its two entries become two list rows, and row
        // 1 is the second shop.
        page.showShopsList("[{\"chineseName\":\"南山精洗店\",\"slChineseAddr\":\"南山大道10号\"},{\"chineseName\":\"福田快洗店\",\"slChineseAddr\":\"福华路2号\"}]");
        ShopsListActivity shops = Robolectric.buildActivity(ShopsListActivity.class, waitForStarted(ShopsListActivity.class)).setup().get();
        AdapterView<?> list = shops.findViewById(R.id.list_view);
        assertEquals(2, list.getCount());
        clickItem(list, 1);
        ShopsNaviActivity shop = Robolectric.buildActivity(ShopsNaviActivity.class, waitForStarted(ShopsNaviActivity.class)).setup().get();
        assertEquals("福田快洗店", text(shop, R.id.shop_name));
        assertEquals("福华路2号", text(shop, R.id.seller_address));
        // showNavi skips the list and opens the navigation screen for a single shop object.
        page.showNavi("{\"chineseName\":\"南山精洗店\",\"slChineseAddr\":\"南山大道10号\",\"brivafenTel\":\"075512345678\"}");
        assertEquals("南山精洗店", text(Robolectric.buildActivity(ShopsNaviActivity.class, waitForStarted(ShopsNaviActivity.class)).setup().get(), R.id.shop_name));
        page.callPhone("075512345678");
        // The intent is read from the application's shadow, not wash's, so the call is caught
        // whichever context started it.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:075512345678", call.getDataString());
        // backMinePage finishes the web page's own activity.
        page.backMinePage();
        assertTrue(wash.isFinishing());
    }

    @Test
    public void cinemaAndShopPagesLoadAndTheShopPaysThroughTheBridge() {
        login("13800000001", "abc123");
        BrivaFenLifeActivity life = Robolectric.buildActivity(BrivaFenLifeActivity.class).setup().get();
        AdapterView<?> city = life.findViewById(R.id.city_life).findViewById(R.id.gridview);
        clickItem(city, 0);
        CinemaTicketsActivity cinema = Robolectric.buildActivity(CinemaTicketsActivity.class, waitForStarted(CinemaTicketsActivity.class)).setup().get();
        // The user is logged in but never located, so both page URLs here carry an empty location=
        // parameter.
        assertTrue(loaded(cinema).startsWith(H + "action=film-willbeon-list&location=&t="));
        // pageFinish closes the cinema page.
        bridge(cinema).pageFinish();
        assertTrue(cinema.isFinishing());

        clickItem(city, 1);
        ProductShopActivity shop = Robolectric.buildActivity(ProductShopActivity.class, waitForStarted(ProductShopActivity.class)).setup().get();
        assertTrue(loaded(shop).startsWith(H + "action=product-details&location=&t="));
        // orderPay maps the JSON's orderId, orderBusinessType and totalPrice onto the OrderHeader
        // sent as the Serialize extra to the payment screen.
        bridge(shop).orderPay("{\"orderId\":\"103201511110001\",\"orderName\":\"车蛋\",\"orderBusinessType\":\"103\",\"totalPrice\":299.0,\"shopName\":\"车蛋商城\"}");
        OrderHeader order = (OrderHeader) waitForStarted(OrderPaymentActivity2.class).getSerializableExtra("Serialize");
        assertEquals("103201511110001", order.getOrderId());
        assertEquals("103", order.getPay_business());
        assertEquals(299.0f, order.getOrderNeedPay(), 0.001f);
    }

    @Test
    public void topUpAPhoneFromTheContacts() {
        // City item 2 is the phone top-up; owner 13800000007 is carOwnerSeq 7 on the server, as
        // the saved order shows.
        ServicePhoneParkRecharge recharge = openCityItem("13800000007", 2, ServicePhoneParkRecharge.class);
        TextView belong = recharge.findViewById(R.id.phone_belong);
        TextView money = recharge.findViewById(R.id.moneyView).findViewById(R.id.money_num);
        // Place and price arrive from the server after the screen opens; before any pick the
        // payable amount reads 98.00.
        waitFor("carrier and place", () -> "广东深圳移动".equals(belong.getText().toString()) && "98.00".equals(money.getText().toString()));

        // The amount picker returns its choice as a result; Robolectric doesn't pass results
        // between separately built activities, so receiveResult hands the picker's code and intent
        // to recharge's onActivityResult.
        recharge.findViewById(R.id.moneyView).performClick();
        Intent pick = waitForStarted(ServicePhonePicker.class);
        ServicePhonePicker picker = Robolectric.buildActivity(ServicePhonePicker.class, pick).setup().get();
        ((WheelVerticalView) picker.findViewById(R.id.wheel)).setCurrentItem(0);
        picker.findViewById(R.id.pick_finish).performClick();
        shadowOf(recharge).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("30元", text(recharge, R.id.recharge_money));
        // Wheel item 0 is 30 yuan at a cost of 29.40, that is 0.98 of face value; the saved
        // order's totalPrice repeats it.
        assertEquals("29.40", money.getText().toString());

        recharge.findViewById(R.id.contacts).performClick();
        Intent choose = waitForStarted(ShowContactActivity.class);
        ShowContactActivity contacts = Robolectric.buildActivity(ShowContactActivity.class, choose).setup().get();
        // Picks the provider's only contact; the result goes back the same way as the amount's.
        clickItem(contacts.findViewById(R.id.country_lvcountry), 0);
        shadowOf(recharge).receiveResult(choose, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        // The spaced number 139 1234 5678 arrives as 13912345678, and the place lookup runs again
        // for it.
        assertEquals("13912345678", text(recharge, R.id.recharge_phonenum));
        waitFor("the contact's place", () -> "广东广州移动".equals(belong.getText().toString()));

        recharge.findViewById(R.id.recharge_button).performClick();
        OrderHeader order = (OrderHeader) waitForStarted(OrderPaymentActivity2.class).getSerializableExtra("Serialize");
        assertEquals("张三", text(recharge, R.id.contactName));
        assertEquals("810", order.getPay_business());
        assertEquals("手机充值30元-13912345678", order.getOrderName());
        assertEquals(29.4f, order.getOrderNeedPay(), 0.001f);
        // The server keeps the order under virtualGoodsOrderCode equal to the order id, with the
        // owner's sequence, the recharged number, status 0 and the discounted total.
        JsonObject saved = server.store.find("orders", "virtualGoodsOrderCode", order.getOrderId());
        assertEquals(7, saved.get("carOwnerSeq").getAsInt());
        assertEquals("13912345678", saved.get("rechargeObject").getAsString());
        assertEquals("0", saved.get("order_status").getAsString());
        assertEquals(29.4, saved.get("totalPrice").getAsDouble(), 0.001);
    }

    @Test
    public void aWrongPhoneNumberCannotBeToppedUp() {
        ServicePhoneParkRecharge recharge = openCityItem("13800000007", 2, ServicePhoneParkRecharge.class);
        waitFor("discount", () -> "98.00".equals(text(recharge, R.id.money_num)));
        ((EditText) recharge.findViewById(R.id.recharge_phonenum)).setText("12345678901");
        // Validation runs as the text changes, with no button press: an invalid number replaces
        // the place with an error and makes the button unclickable.
        assertEquals("输入的手机号不正确", text(recharge, R.id.phone_belong));
        assertFalse(recharge.findViewById(R.id.recharge_button).isClickable());
    }

    @Test
    public void rechargeQqCoins() {
        ServiceQQRecharge qq = openCityItem("13800000007", 3, ServiceQQRecharge.class);
        // 9.50 shows only once the discount has arrived.
        waitFor("discount", () -> "9.50".equals(text(qq, R.id.money_num)));
        ((EditText) qq.findViewById(R.id.qqNum)).setText("123456");
        qq.findViewById(R.id.btn20).performClick();
        // 20 coins cost 19.00, 0.95 each.
        assertEquals("19.00", text(qq, R.id.money_num));
        qq.findViewById(R.id.recharge_now).performClick();
        OrderHeader order = (OrderHeader) waitForStarted(OrderPaymentActivity2.class).getSerializableExtra("Serialize");
        assertEquals("812", order.getPay_business());
        assertEquals("Q币充值20Q币-123456", order.getOrderName());
        JsonObject saved = server.store.find("orders", "virtualGoodsOrderCode", order.getOrderId());
        assertEquals("123456", saved.get("rechargeObject").getAsString());
        // rechargeQuantity holds the coin count, not the price.
        assertEquals(20, saved.get("rechargeQuantity").getAsInt());
        assertEquals(19.0, saved.get("totalPrice").getAsDouble(), 0.001);
    }

    @Test
    public void qqCoinsNeedANumberAndAnAmount() {
        ServiceQQRecharge qq = openCityItem("13800000007", 3, ServiceQQRecharge.class);
        waitFor("discount", () -> "9.50".equals(text(qq, R.id.money_num)));
        View button = qq.findViewById(R.id.recharge_now);
        // The button stays unclickable until a number is entered.
        assertFalse(button.isClickable());
        ((EditText) qq.findViewById(R.id.qqNum)).setText("123456");
        assertTrue(button.isClickable());
        EditText other = qq.findViewById(R.id.otherMoney);
        // Focusing the custom amount clears the preset amount, so the payable amount reads 0.00.
        other.requestFocus();
        assertEquals("0.00", text(qq, R.id.money_num));
        other.setText("5");
        // Clearing the custom amount after a digit brings up a toast asking for an amount and
        // disables the button again, even though a number is entered.
        other.setText("");
        assertEquals("请输入充值数额", ShadowToast.getTextOfLatestToast());
        assertFalse(button.isClickable());
    }

    @Test
    public void subscribeAQqMembership() {
        ServiceQQRecharge qq = openCityItem("13800000007", 3, ServiceQQRecharge.class);
        // The title bar's centre switches to the membership list; item 1 opens its detail screen.
        qq.findViewById(R.id.three_title_bar_center).performClick();
        clickItem(qq.findViewById(R.id.qqbusiness_lv), 1);
        ServiceQQBusinessDetail detail = Robolectric.buildActivity(ServiceQQBusinessDetail.class, waitForStarted(ServiceQQBusinessDetail.class)).setup().get();
        assertEquals("黄钻贵族", text(detail, R.id.businessName));
        waitFor("discount", () -> "9.00".equals(text(detail, R.id.money_num)));
        ((EditText) detail.findViewById(R.id.qqNum)).setText("654321");
        detail.findViewById(R.id.btn20).performClick();
        // On this screen btn20 buys three months at 9.00 each: 3 × 9.00 = 27.00, saved as
        // rechargeQuantity 3.
        assertEquals("27.00", text(detail, R.id.money_num));
        detail.findViewById(R.id.recharge_now).performClick();
        OrderHeader order = (OrderHeader) waitForStarted(OrderPaymentActivity2.class).getSerializableExtra("Serialize");
        assertEquals("812", order.getPay_business());
        assertEquals("黄钻贵族3个月-654321", order.getOrderName());
        JsonObject saved = server.store.find("orders", "virtualGoodsOrderCode", order.getOrderId());
        assertEquals(7, saved.get("virtualGoodsSeq").getAsInt());
        assertEquals(3, saved.get("rechargeQuantity").getAsInt());
        assertEquals(27.0, saved.get("totalPrice").getAsDouble(), 0.001);
    }

    @Test
    public void myOrdersOpenTheOrderPages() {
        login("13800000001", "abc123");
        BrivaFenLifeActivity life = Robolectric.buildActivity(BrivaFenLifeActivity.class).setup().get();
        life.findViewById(R.id.car_egg_title_bar).findViewById(R.id.right_img).performClick();
        // The title bar's right image opens the order page with no status parameter.
        assertTrue(orderPage().startsWith(H + "action=order-manage&location=&t="));

        PersonalMineActivity mine = Robolectric.buildActivity(PersonalMineActivity.class).setup().get();
        int[] slots = { R.id.ide_one, R.id.ide_two, R.id.ide_three, R.id.ide_four };
        // The four slots map to status 0 through 3 in order; each click records one
        // OrderHandlerWebView start, which orderPage turns into its loaded URL.
        for (int status = 0; status < 4; status++) {
            mine.findViewById(R.id.three_mine_ide_order).findViewById(slots[status]).performClick();
            assertTrue(orderPage().startsWith(H + "action=order-manage&status=" + status + "&location=&t="));
        }

        // 支付没成功时“查看订单”
        Intent failed = new Intent().putExtra("Serialize", new OrderHeader("801201507010001", "违章支付", "示例商户", 410f, 410f, "801"));
        // A failed-payment screen built from a hand-made OrderHeader; its check button opens that
        // order's details by orderId with orderType=1.
        Robolectric.buildActivity(RechargeOrderFail.class, failed).setup().get().findViewById(R.id.check_order).performClick();
        assertTrue(orderPage().startsWith(H + "action=order-info&orderId=801201507010001&orderType=1&location=&t="));
    }

    /** 登录后在蛋定生活点“城市生活”的一项 */
    private static <T extends Activity> T openCityItem(String ownerTel, int position, Class<T> screen) {
        // Logs in again on every call, then builds the life screen directly instead of going
        // through MainActivity; position is the city grid index (0 cinema, 1 shop, 2 phone, 3
        // coins in these tests).
        login(ownerTel, "abc123");
        BrivaFenLifeActivity life = Robolectric.buildActivity(BrivaFenLifeActivity.class).setup().get();
        clickItem(life.findViewById(R.id.city_life).findViewById(R.id.gridview), position);
        return Robolectric.buildActivity(screen, waitForStarted(screen)).setup().get();
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // Builds the row from the adapter with no convertView, so no layout pass is needed, and
        // passes position as both the position and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** 下一个打开的订单页载入的地址 */
    private static String orderPage() {
        // Builds OrderHandlerWebView from the intent that waitForStarted returns and reports the
        // URL its WebView loaded.
        return loaded(Robolectric.buildActivity(OrderHandlerWebView.class, waitForStarted(OrderHandlerWebView.class)).setup().get());
    }

    private static String loaded(Activity web) {
        // Reads the ShadowWebView's last loaded URL, so every screen checked this way must keep
        // its WebView under R.id.webView.
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** 网页里的 JavaScript 对象 */
    private static JavaScript bridge(Activity web) {
        // Returns the object the screen registered with addJavascriptInterface under the name
        // JavaScript; the cast fails if the object is of another type.
        return (JavaScript) shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("JavaScript");
    }

    private static String text(Activity screen, int id) {
        // Works for any TextView, EditText included.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
