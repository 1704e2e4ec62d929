/*
 * Walks through older screens one activity at a time: each test builds a screen, waits for its
 * lists to fill from the stub server, clicks, and then builds the next screen from the intent that
 * waitForStarted captured, because Robolectric only records started activities. Most flows log in
 * as owner 5; the rescue flow logs in as owner 1 and locates the phone; the shop flow runs without
 * a login. The tall-screen qualifier keeps every row counted by getChildCount laid out as a child.
 * The booking test seeds two areas in the DAO and checks the booking the stub LeftoverApi
 * received.
 */
package cn.brivafen.o2o.carnest.page.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.brivafen.o2o.carnest.AppTestCase;
import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.entity.Area;
import stub.server.LeftoverApi;

/** 走不到的旧界面：车险购买、原生订单与卡券、违章代办订单、一键救援、商家服务、预约车蛋（车主 5 只看不改） */
@Config(qualifiers = "w360dp-h1280dp")
public class LeftoverTest extends AppTestCase {

    @Test
    public void buysCarInsuranceUpToThePayment() {
        login("13800000005", "abc123");
        Activity packages = Robolectric.buildActivity(OrderInsurancePackageActivity.class).setup().get();
        ListView list = packages.findViewById(R.id.insure_pakeage_listview);
        // getChildCount counts only laid-out rows, so the wait ends once both packages are on
        // screen.
        waitFor("packages", () -> list.getChildCount() == 2);
        assertEquals("2016-06-30", text(packages, R.id.expireDate));
        // Position and id 1 pick the second package.
        list.performItemClick(list.getChildAt(1), 1, 1);

        ActivityController<OrderChooseInsuranceTypeActivity> types = Robolectric.buildActivity(OrderChooseInsuranceTypeActivity.class,
                waitForStarted(OrderChooseInsuranceTypeActivity.class)).setup();
        ListView basic = types.get().findViewById(R.id.listview);
        waitFor("insurances", () -> basic.getChildCount() == 2);
        basic.performItemClick(basic.getChildAt(0), 0, 0);
        // Clicking the price cell of the first insurance opens the amount picker for it.
        basic.getChildAt(0).findViewById(R.id.insurance_price).performClick();
        Activity prices = Robolectric.buildActivity(OrderInsurancePriceSelectedActivity.class,
                waitForStarted(OrderInsurancePriceSelectedActivity.class)).setup().get();
        ListView amounts = prices.findViewById(R.id.listview);
        waitFor("amounts", () -> amounts.getChildCount() == 3);
        amounts.performItemClick(amounts.getChildAt(2), 2, 2);
        prices.findViewById(R.id.btn_confirm).performClick();
        // After the pause and resume cycle, the first row must show the amount 120000 that was
        // picked on the price screen.
        types.pause().resume();
        assertEquals("120000", text(basic.getChildAt(0), R.id.insurance_price));
        types.get().findViewById(R.id.confirm).performClick();

        Activity sellers = Robolectric.buildActivity(OrderInsuranceChooseCategory.class, waitForStarted(OrderInsuranceChooseCategory.class)).setup().get();
        ListView companies = sellers.findViewById(R.id.listview);
        waitFor("sellers", () -> companies.getChildCount() == 2);
        // The amount is formatted like a double, so 5000 shows as "¥5000.0".
        assertEquals("¥5000.0", text(companies.getChildAt(0), R.id.insurAmount));
        sellers.findViewById(R.id.btn_confirm).performClick();

        Activity confirm = Robolectric.buildActivity(OrderInsuranceDetailActivity.class, waitForStarted(OrderInsuranceDetailActivity.class)).setup().get();
        View owner = confirm.findViewById(R.id.insurance_order_owner);
        waitFor("owner", () -> "违章车主".equals(text(owner, R.id.value)));
        assertEquals("粤B55555", text(confirm.findViewById(R.id.insurance_order_car_license_plate), R.id.value));
        ListView groups = confirm.findViewById(R.id.order_list);
        // Builds row 1 straight from the adapter, which avoids depending on layout; that row is
        // the basic-coverage group.
        View basicGroup = groups.getAdapter().getView(1, null, groups);
        assertEquals("车辆损失险", text(basicGroup, R.id.key));
        assertEquals("120000", text(basicGroup, R.id.value));
        confirm.findViewById(R.id.pay).performClick();
        // Reaching the payment screen ends the flow; it is not built.
        waitForStarted(OrderPaymentActivity2.class);
    }

    @Test
    public void listsTheOwnersOrdersAndOpensACard() {
        login("13800000005", "abc123");
        FragmentActivity orders = Robolectric.buildActivity(OrderAllAcitivity.class).setup().get();
        Fragment all = orders.getSupportFragmentManager().findFragmentById(R.id.allorder_fragment);
        // The checks run in order because of short-circuit evaluation: the first page fragment
        // must exist, then have a view, then show a list of 4 rows.
        waitFor("orders", () -> page(all, 0) != null && page(all, 0).getView() != null && list(page(all, 0)).getChildCount() == 4);
        ListView list = list(page(all, 0));
        assertEquals("违章代办", text(list.getChildAt(1), R.id.service_allorder_title));
        assertEquals("待付款", text(list.getChildAt(1), R.id.textView3));
        assertEquals("卡劵剩余 4 次", text(list.getChildAt(2), R.id.textView3));
        list.performItemClick(list.getChildAt(2), 2, 2);

        Activity card = Robolectric.buildActivity(OrderDetailActivity.class, waitForStarted(OrderDetailActivity.class)).setup().get();
        // The title holds the card's order number once the detail has loaded.
        waitFor("card", () -> "556677".equals(text(card, R.id.order_state_title_tv)));
        assertEquals("剩余消费次数：4次", text(card, R.id.remain_times));
        assertEquals("-￥ 20.0", text(card, R.id.service_order_integration));
        // The body table must hold exactly three rows.
        assertEquals(3, ((ViewGroup) card.findViewById(R.id.bodyTable)).getChildCount());
    }

    @Test
    public void opensAViolationAgencyOrder() {
        login("13800000005", "abc123");
        Activity orders = Robolectric.buildActivity(OrderViolationActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.listview);
        waitFor("orders", () -> list.getChildCount() == 3);
        list.performItemClick(list.getChildAt(1), 1, 1);

        Activity order = Robolectric.buildActivity(OrderViolationDetailActivity.class, waitForStarted(OrderViolationDetailActivity.class)).setup().get();
        ListView violations = order.findViewById(R.id.listview);
        waitFor("violations", () -> violations.getChildCount() == 2);
        assertEquals("订单号：SO201510200002", text(order, R.id.service_order_number));
        assertEquals("+￥40.00", text(order, R.id.price_seller));
        assertEquals("粤B55555", text(violations.getChildAt(0), R.id.license_plate_number));
    }

    @Test
    public void callsARescueAndFollowsItsState() {
        // MainActivity is built with owner 1's login intent and then located, before the rescue
        // screens open.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("13800000001", "abc123")).setup().get();
        locate(main, 22.55, 114.08);
        Activity sos = Robolectric.buildActivity(SosActivity.class).setup().get();
        sos.findViewById(R.id.sos_tuoche).performClick();
        Activity rescuers = Robolectric.buildActivity(SosListviewActivity.class, waitForStarted(SosListviewActivity.class)).setup().get();
        ListView list = rescuers.findViewById(R.id.sos_listview);
        waitFor("rescuers", () -> list.getChildCount() == 2);
        assertEquals("样例拖车服务", text(list.getChildAt(0), R.id.sos_car_tv1));
        assertEquals("0.0 km", text(list.getChildAt(0), R.id.sos_car_distance));
        // The row view itself is clicked here, not routed through performItemClick.
        list.getChildAt(0).performClick();

        Activity state = Robolectric.buildActivity(SosStateActivity.class, waitForStarted(SosStateActivity.class)).setup().get();
        ListView progress = state.findViewById(R.id.sos_state_listview);
        waitFor("progress", () -> progress.getChildCount() == 2);
        assertEquals("示例道路救援", text(state, R.id.sos_detail_chineseName));
        assertEquals("13000000000", text(state, R.id.sos_service_tel));
    }

    @Test
    public void showsAShopServiceAndGoesToItsPayment() {
        // No row view is passed; position 0 is the first service in the list, and the SERVICE_NAME
        // extra becomes the detail title.
        Activity seller = Robolectric.buildActivity(ServiceSellerDetailActivity.class, new Intent().putExtra("SERVICE_NAME", "精致洗车")).setup().get();
        ((AdapterView<?>) seller.findViewById(R.id.service_fix).findViewById(R.id.listview)).performItemClick(null, 0, 0);
        Activity detail = Robolectric.buildActivity(ServiceDetailActivity.class, waitForStarted(ServiceDetailActivity.class)).setup().get();
        assertEquals("精致洗车", text(detail, R.id.module_title));
        waitFor("service", () -> "30.0".equals(text(detail, R.id.service_detail_brivafen_price)));
        assertEquals("不限车次，有效期6个月", text(detail, R.id.service_validity));
        detail.findViewById(R.id.submit_order).performClick();

        Activity order = Robolectric.buildActivity(OrderStandardPaymentActivity.class, waitForStarted(OrderStandardPaymentActivity.class)).setup().get();
        order.findViewById(R.id.button1).performClick();
        waitForStarted(OrderPaymentActivity2.class);
    }

    @Test
    public void booksADeviceWithTheLicencePhoto() throws Exception {
        login("13800000005", "abc123");
        // The province has parent -1 and the city points to 19, so picking the first row in each
        // dialog gives province 19 and city 1901.
        CarnestApplication.mDao.saveAll(Arrays.asList(area(19, "广东省", -1), area(1901, "深圳市", 19)));
        ActivityController<OrderAppointmentActivity> controller = Robolectric.buildActivity(OrderAppointmentActivity.class).setup();
        OrderAppointmentActivity screen = controller.get();
        // Finishing before any photo has been taken must only raise the upload-failure toast.
        screen.findViewById(R.id.finishAppointment).performClick();
        assertEquals("上传驾驶证失败请重试！", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.tackphotoButton).performClick();
        Intent photo = waitForStarted(OrderUploadPhotoActivity.class);
        // Feeds the screen a result with request code 1 and a 40x30 bitmap under "data", which
        // stands for the licence photo.
        shadowOf(screen).receiveResult(photo, 1, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        controller.pause().resume();
        waitFor("upload", () -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.appointnum)).setText("13900000019");
        ((EditText) screen.findViewById(R.id.receive_name)).setText("张三");
        screen.findViewById(R.id.addresspro).performClick();
        pick(screen, "province");
        screen.findViewById(R.id.addresscity).performClick();
        pick(screen, "city");
        screen.findViewById(R.id.finishAppointment).performClick();
        // The tagged dialog appears only after the booking is submitted.
        waitFor("dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("finishAppointment") != null);
        LeftoverApi api = server.api(LeftoverApi.class);
        // Exactly one booking may match the phone, name, province and city; a duplicate submission
        // would make the count 2.
        assertEquals(1, api.bookings.stream().filter(b -> b.get("ownerTel").getAsString().equals("13900000019")
                && b.get("sendName").getAsString().equals("张三")
                && b.get("addrProvice").getAsInt() == 19 && b.get("addrCity").getAsInt() == 1901).count());
    }

    /**
     * The id is the sequence as text, and up is the parent sequence.
     */
    private static Area area(int seq, String name, int up) {
        Area area = new Area();
        area.setId(String.valueOf(seq));
        area.setSysDictItemSeq(seq);
        area.setSysDictItemName(name);
        area.setUpSysDictItemSeq(up);
        return area;
    }

    /** 在单选对话框里选第一行 */
    private static void pick(FragmentActivity screen, String tag) {
        // Idling the main looper runs the pending fragment transaction, so the dialog can be found
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        // Position 0 picks the first area listed.
        shadowOf((ListView) dialog.getDialog().findViewById(R.id.dialog_list)).performItemClick(0);
    }

    private static Fragment page(Fragment pager, int page) {
        // The tag is built from R.id.pager as a decimal integer and the page index, in the form
        // android:switcher:<id>:<page>.
        return pager.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
    }

    private static ListView list(Fragment page) {
        return page.getView().findViewById(R.id.listview);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Looks the id up in the activity's whole decor view, not in one row.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
