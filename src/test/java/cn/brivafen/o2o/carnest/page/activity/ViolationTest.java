/*
 * Robolectric tests drive the violation screens against the fake server from AppTestCase, reading
 * and changing rows in server.store as they go. Each test logs in through openTab1, which clicks
 * the main tab and returns the Intent that click started. openViolations builds
 * ServiceViolationActivity from that Intent, switches to a pager page and polls until enough rows
 * exist. Screens that a click starts are never run for the test: it waits for the started Intent
 * and builds the next activity from it itself. The tall screen qualifier gives each list room to
 * lay out all its rows, since the helpers count and index child views rather than adapter items.
 */
package cn.brivafen.o2o.carnest.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.IntPredicate;

import antistatic.spinnerwheel.WheelVerticalView;
import cn.brivafen.o2o.carnest.AppTestCase;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.entity.OrderHeader;

/** 违章：补全车辆信息、待处理与处理中、详情、换车加车改车删车、历史、代办付款、退款（车主 1 只读，2 补全，5 改动） */
@Config(qualifiers = "w360dp-h1280dp")
public class ViolationTest extends AppTestCase {

    /**
     * Controller of the last screen opened by openViolations; page, list, waitForRows and carList
     * all read it, so openViolations must run before any of them.
     */
    private ActivityController<ServiceViolationActivity> violations;

    @Test
    public void completesTheCarDataThenShowsTheViolations() {
        // 车主 2 的车在别的测试里仍须是没填全的
        JsonObject before = server.store.ownCar(2).deepCopy();
        // The deep copy is taken before any UI step, and the finally block restores it even when
        // an assertion fails, so later tests still find owner 2's car incomplete.
        try {
            completeTheCarData();
        } finally {
            JsonObject car = server.store.ownCar(2);
            // Saved properties are written back onto the same store object; a property that the
            // test added and the snapshot lacks is not removed.
            before.entrySet().forEach(e -> car.add(e.getKey(), e.getValue()));
        }
    }

    private void completeTheCarData() {
        // For owner 2 the tab opens the supplement screen instead of the violation list, because
        // that car's data is not yet complete.
        Intent next = openTab1("13800000002", ServiceViolationSupplementCarInformationActivity.class);
        ActivityController<ServiceViolationSupplementCarInformationActivity> controller = Robolectric.buildActivity(ServiceViolationSupplementCarInformationActivity.class, next).setup();
        Activity screen = controller.get();
        ((ViewGroup) screen.findViewById(R.id.frame)).findViewById(R.id.car_engine_frame_hint).performClick();
        // The hint inside the frame row shows a popup window rather than starting a screen.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        screen.findViewById(R.id.province_select).performClick();
        // The province picker is its own activity, so the test builds it from the Intent that the
        // click started.
        Activity picker = Robolectric.buildActivity(PersonalMineNumberPicker.class, waitForStarted(PersonalMineNumberPicker.class)).setup().get();
        ((WheelVerticalView) picker.findViewById(R.id.city)).setCurrentItem(0);
        picker.findViewById(R.id.done).performClick();
        // Pausing and resuming lets the screen take the picker's result; after choosing city item
        // 0 the button reads 京B.
        controller.pause().resume();
        assertEquals("京B", ((TextView) screen.findViewById(R.id.province_select)).getText().toString());

        EditText plate = screen.findViewById(R.id.edit_tv);
        EditText vin = ((ViewGroup) screen.findViewById(R.id.frame)).findViewById(R.id.editext_car);
        EditText engine = ((ViewGroup) screen.findViewById(R.id.engine)).findViewById(R.id.editext_car);
        screen.findViewById(R.id.save_message).performClick();
        assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
        // A five-character plate passes the plate check, so the next toast comes from the
        // 13-character frame number.
        plate.setText("a2222");
        vin.setText("LSVAU2180N218");
        screen.findViewById(R.id.save_message).performClick();
        assertEquals("车架号输入错误", ShadowToast.getTextOfLatestToast());
        // A lowercase 17-character VIN is accepted; the store asserts below show it saved in upper
        // case, with the plate prefixed by the province: 京B + A2222 = 京BA2222.
        vin.setText("lsvau2180n2183202");
        engine.setText("183202");
        screen.findViewById(R.id.save_message).performClick();
        // A successful save goes on to the violation list screen.
        waitForStarted(ServiceViolationActivity.class);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject car = server.store.ownCar(2);
        assertEquals("京BA2222", car.get("carId").getAsString());
        assertEquals("LSVAU2180N2183202", car.get("carVin").getAsString());
        // The in-memory car detail is updated as well as the server row.
        assertEquals("京BA2222", GlobalParams.mCarDetail.getCarId());
    }

    @Test
    public void pendingViolationsCanBeSelectedAndTotalled() {
        // Owner 1's pending page (page 0), waiting for at least three rows.
        ListView list = openViolations("13800000001", 0, 3);
        assertEquals("无法代办", text(row(list, 2), R.id.violation_status));
        // A row that cannot be handled by the agency hides its check box but keeps its layout
        // space.
        assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.check_box).getVisibility());
        assertEquals("代理手续费：￥20.00", text(row(list, 0), R.id.procedure_fee));
        row(list, 0).findViewById(R.id.my_violation_iv).performClick();
        row(list, 1).findViewById(R.id.my_violation_iv).performClick();
        row(list, 2).findViewById(R.id.my_violation_iv).performClick();
        // The total is what the page shows after the check images of all three rows have been
        // clicked, including row 2, whose box is hidden.
        assertEquals("￥390.00", text(page(0).getView(), R.id.pay_price));
    }

    @Test
    public void violationsInProcessShowTheirStates() {
        // Any page other than 0 is reached through the centre title button; page 1 is the
        // in-process list.
        ListView list = openViolations("13800000001", 1, 3);
        assertEquals("处理中", text(row(list, 0), R.id.violation_status));
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.refund_btn).getVisibility());
        assertEquals("处理失败", text(row(list, 1), R.id.violation_status));
        assertEquals("申请退款", text(row(list, 1), R.id.refund_btn));
        assertEquals("确认收款", text(row(list, 2), R.id.refund_btn));
        // The in-process page has no pay bar.
        assertEquals(View.GONE, page(1).getView().findViewById(R.id.pay).getVisibility());
    }

    @Test
    public void aRowOpensTheViolationDetail() {
        ListView list = openViolations("13800000001", 0, 3);
        // A click on the list item itself, rather than on its check image, opens the detail
        // screen.
        list.performItemClick(row(list, 0), 0, 0);
        Intent next = waitForStarted(ServiceViolationDetailInformationActivity.class);
        assertEquals("粤B12345", next.getStringExtra("CAR_ID"));
        Activity detail = Robolectric.buildActivity(ServiceViolationDetailInformationActivity.class, next).setup().get();
        assertEquals("￥200.00", text(detail, R.id.fine_fee));
        // The net payment is the fine plus the agency fee shown on the list: 200.00 + 20.00 =
        // 220.00.
        assertEquals("￥220.00", text(detail, R.id.net_pay));
        assertEquals("待处理", text(detail.findViewById(R.id.ide_lv_seven), R.id.tv_two));
        assertEquals("违章代办", text(detail.findViewById(R.id.agents_layout), R.id.btn));
    }

    @Test
    public void historyListsTheHandledViolations() {
        openViolations("13800000001", 0, 3);
        // The title bar's hidden text view opens the history screen.
        violations.get().findViewById(R.id.common_hide_text).performClick();
        Intent next = waitForStarted(ServiceViolationHistoryActivity.class);
        Activity history = Robolectric.buildActivity(ServiceViolationHistoryActivity.class, next).setup().get();
        ListView list = history.findViewById(R.id.history_list_view);
        // History counts as loaded once the adapter is set and exactly two rows are laid out.
        waitFor("history", () -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("处理成功", text(row(list, 0), R.id.violation_status));
        assertEquals("违章地点：宝安区新安街道", text(row(list, 0), R.id.my_violation_tv2));
    }

    @Test
    public void anotherCarIsChosenThenDeleted() {
        // The extra car is added before login so that the car list loaded by the violation screen
        // contains it.
        otherCar();
        openViolations("13800000005", 0, 2);

        // carList keeps clicking the title until the started list Intent contains this plate.
        Activity cars = Robolectric.buildActivity(ServiceCarIdListActivity.class, carList("粤C77777")).setup().get();
        // The owner's own car appears in a separate header view, not among the list rows.
        assertEquals("粤B55555", text(cars.findViewById(R.id.owner_car), R.id.tv));
        ListView list = cars.findViewById(R.id.list_view);
        int position = position(list, "粤C77777");
        list.performItemClick(row(list, position), position, 0);
        // Choosing a car retitles the violation screen with its plate and reloads the pending page
        // for it.
        waitFor("other car", () -> "粤C77777".equals(violations.get().getNavigation().getTitleText()));
        // substring(5) drops the five-character label 违章地点：; the wait for exactly one row tells
        // the other car's violations apart from the own car's two.
        assertEquals("香洲区凤凰路", text(row(waitForRows(0, n -> n == 1), 0), R.id.my_violation_tv2).substring(5));

        // A fresh car list screen is built for the delete step from another title click.
        cars = Robolectric.buildActivity(ServiceCarIdListActivity.class, carList("粤C77777")).setup().get();
        ListView shown = cars.findViewById(R.id.list_view);
        // Each row is a swipe layout whose second child holds the delete control as its first
        // child.
        ViewGroup swiped = (ViewGroup) row(shown, position(shown, "粤C77777"));
        ((ViewGroup) swiped.getChildAt(1)).getChildAt(0).performClick();
        // The delete must reach the store, not just the list.
        waitFor("car deleted", () -> server.store.find("cars", "carId", "粤C77777") == null);
        // With the chosen car gone, the screen falls back to the owner's own car.
        waitFor("own car again", () -> "粤B55555".equals(violations.get().getNavigation().getTitleText()));
    }

    @Test
    public void aCarIsAddedThenEdited() {
        openViolations("13800000005", 0, 2);
        // The own car's plate is enough to know the car list has loaded.
        Activity cars = Robolectric.buildActivity(ServiceCarIdListActivity.class, carList("粤B55555")).setup().get();
        cars.findViewById(R.id.add_car).performClick();
        // The extra car is stored after the add screen was requested and before it is built; the
        // edit step below changes it.
        JsonObject other = otherCar();
        ActivityController<ServiceViolationAddCarActivity> adding = Robolectric.buildActivity(ServiceViolationAddCarActivity.class, waitForStarted(ServiceViolationAddCarActivity.class)).setup();
        Activity add = adding.get();
        add.findViewById(R.id.province_btn).performClick();
        // Done is clicked without moving the wheels, and the saved plate below shows that the
        // default picks 粤B.
        Robolectric.buildActivity(PersonalMineNumberPicker.class, waitForStarted(PersonalMineNumberPicker.class)).setup().get().findViewById(R.id.done).performClick();
        adding.pause().resume();
        ((EditText) add.findViewById(R.id.edit_tv)).setText("8686");
        ((EditText) ((ViewGroup) add.findViewById(R.id.frame)).findViewById(R.id.editext_car)).setText("LSVAU2180N2186666");
        ((EditText) ((ViewGroup) add.findViewById(R.id.engine)).findViewById(R.id.editext_car)).setText("186666");
        // The four-character plate 8686 is refused; the five-character 86868 that follows is
        // accepted.
        add.findViewById(R.id.save).performClick();
        assertEquals("车牌号输入错误", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_tv)).setText("86868");
        add.findViewById(R.id.save).performClick();
        waitFor("added", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // A car added through this screen gets carAddType 2, the same value otherCar sets.
        assertEquals(2, server.store.find("cars", "carId", "粤B86868").get("carAddType").getAsInt());
        // A newly added car becomes the current one on the violation screen.
        waitFor("new car shown", () -> "粤B86868".equals(violations.get().getNavigation().getTitleText()));
        assertEquals("天河路与体育西路交叉口", text(row(waitForRows(0, n -> n == 1), 0), R.id.my_violation_tv2).substring(5));

        violations.pause().resume();
        // 给新车选过省份后改另一辆车，它的车牌不变
        cars = Robolectric.buildActivity(ServiceCarIdListActivity.class, carList("粤C77777")).setup().get();
        ListView list = cars.findViewById(R.id.list_view);
        // The pencil image in the row opens the same add screen in edit mode.
        row(list, position(list, "粤C77777")).findViewById(R.id.edit_img).performClick();
        Activity edit = Robolectric.buildActivity(ServiceViolationAddCarActivity.class, waitForStarted(ServiceViolationAddCarActivity.class)).setup().get();
        // In edit mode the province button is filled from the stored plate.
        assertEquals("粤C", text(edit, R.id.province_btn));
        ((EditText) ((ViewGroup) edit.findViewById(R.id.frame)).findViewById(R.id.editext_car)).setText("LSVAU2180N2187777");
        ((EditText) ((ViewGroup) edit.findViewById(R.id.engine)).findViewById(R.id.editext_car)).setText("186667");
        edit.findViewById(R.id.save).performClick();
        waitFor("edited", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The extra car is removed from the table at once so other tests never see it; the asserts
        // then read the same object, which the edit updated in place.
        server.store.table("cars").remove(other);
        assertEquals("粤C77777", other.get("carId").getAsString());
        assertEquals("186667", other.get("carEngine").getAsString());
    }

    /** 车主 5 的另一辆车 粤C77777 */
    private static JsonObject otherCar() {
        // Built by hand and added straight to the store's cars table, with the next free
        // carInfoSeq.
        JsonObject car = new JsonObject();
        car.addProperty("carInfoSeq", server.store.nextSeq("cars", "carInfoSeq"));
        car.addProperty("carOwnerSeq", 5);
        car.addProperty("carAddType", 2);
        car.addProperty("carId", "粤C77777");
        server.store.table("cars").add(car);
        // The stored object itself is returned, so callers can read later edits from it or remove
        // it.
        return car;
    }

    @Test
    public void selectedViolationsArePaidThroughTheAgency() {
        // Owner 5's pending page needs at least two rows.
        ListView list = openViolations("13800000005", 0, 2);
        View pay = page(0).getView().findViewById(R.id.btn);
        pay.performClick();
        // Paying with nothing selected only shows a toast.
        assertEquals("请选中需要处理的违章记录", ShadowToast.getTextOfLatestToast());
        row(list, 0).findViewById(R.id.my_violation_iv).performClick();
        // Selecting row 0 alone gives a total of ￥220.00, the amount the order below must carry.
        assertEquals("￥220.00", text(page(0).getView(), R.id.pay_price));
        pay.performClick();
        Intent next = waitForStarted(OrderPaymentActivity2.class);
        // The payment screen receives the order as a serialized OrderHeader under the key
        // Serialize.
        OrderHeader header = (OrderHeader) next.getSerializableExtra("Serialize");
        assertEquals("801", header.getPay_business());
        assertEquals(220f, header.getTotalPrice(), 0.001);
        // The header's order id locates the row that the server created in the orders table.
        JsonObject order = server.store.find("orders", "virtualGoodsOrderCode", header.getOrderId());
        assertEquals(5, order.get("carOwnerSeq").getAsInt());
        assertEquals("0", order.get("order_status").getAsString());
        // The selected violation's sequence is the first element of the order's
        // carEndorsementSeqs.
        assertEquals(1501, order.getAsJsonArray("carEndorsementSeqs").get(0).getAsInt());

        Activity payment = Robolectric.buildActivity(OrderPaymentActivity2.class, next).setup().get();
        assertEquals("￥220.00", text(payment, R.id.payAmount));
        // The driver balance option is hidden on this payment screen.
        assertEquals(View.GONE, payment.findViewById(R.id.layout_driver_balance).getVisibility());
    }

    @Test
    public void refundsAreAppliedForAndConfirmed() {
        // Owner 5's in-process page needs at least three rows.
        ListView list = openViolations("13800000005", 1, 3);
        row(list, 0).findViewById(R.id.refund_btn).performClick();
        waitFor("refund applied", () -> "申请退款已提交".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0 is violation 1503; its stored endorsementStatus must now be 50.
        assertEquals(50, server.store.find("violations", "carEndorsementSeq", 1503).get("endorsementStatus").getAsInt());
        // The list reloads with the same three rows, and row 0 then reads 退款处理中.
        waitFor("list reloaded", () -> list.getChildCount() == 3 && "退款处理中".equals(text(row(list, 0), R.id.violation_status)));

        row(list, 2).findViewById(R.id.refund_btn).performClick();
        // Confirming receipt on row 2 first asks in an alert dialog; the positive button sends the
        // request.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Violation 1504's status becomes 70 in the store.
        waitFor("refund confirmed", () -> server.store.find("violations", "carEndorsementSeq", 1504).get("endorsementStatus").getAsInt() == 70);
        // After confirmation the reloaded in-process page keeps only two rows.
        waitFor("back to pending", () -> list.getChildCount() == 2);
    }

    /** 登录，在主界面点“违章查询”，返回被启动的界面的 Intent */
    private Intent openTab1(String ownerTel, Class<? extends Activity> expected) {
        // Every owner account in these tests uses the password abc123.
        Intent main = login(ownerTel, "abc123");
        // The main screen is built only once login has loaded a car detail, a carInfoSeq other
        // than -1.
        waitFor("car detail", () -> GlobalParams.mCarDetail.getCarInfoSeq() != -1);
        Robolectric.buildActivity(MainActivity.class, main).setup().get().findViewById(R.id.main_tab1).performClick();
        return waitForStarted(expected);
    }

    /** 打开违章界面，切到某页，等到该页至少有 rows 行 */
    private ListView openViolations(String ownerTel, int page, int rows) {
        // The controller is kept in the field so the helpers can reach this screen later.
        violations = Robolectric.buildActivity(ServiceViolationActivity.class, openTab1(ownerTel, ServiceViolationActivity.class)).setup();
        // Page 0 is chosen with the left title button; any other value clicks the centre one.
        violations.get().findViewById(page == 0 ? R.id.three_title_bar_left : R.id.three_title_bar_center).performClick();
        return waitForRows(page, n -> n >= rows);
    }

    private ListView waitForRows(int page, IntPredicate rows) {
        // The wait passes once the pager has created the page, its view exists and the laid-out
        // child count satisfies the predicate.
        waitFor("violations", () -> page(page) != null && page(page).getView() != null && rows.test(list(page).getChildCount()));
        return list(page);
    }

    private ListView list(int page) {
        return page(page).getView().findViewById(R.id.violation_fg_listview);
    }

    private Fragment page(int page) {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>; the lookup
        // gives null until that page is created.
        return violations.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.violation_view_pager + ":" + page);
    }

    /** 点标题，等到车辆列表里有这个车牌，返回车辆列表界面的 Intent */
    private Intent carList(String carId) {
        // A one-element array lets the lambda hand the Intent out.
        Intent[] next = new Intent[1];
        waitFor("car list", () -> {
            // Each poll clicks the title again, because the car ids are copied into the Intent at
            // click time and may not have loaded yet.
            violations.get().findViewById(R.id.module_title_layout_one).performClick();
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The plate is matched with contains on the CARIDS_RESULT string extra.
            return next[0].getStringExtra("CARIDS_RESULT").contains(carId);
        });
        return next[0];
    }

    /**
     * Finds a laid-out row by the plate in its tv view; returns -1 when no row matches.
     */
    private static int position(ListView list, String carId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (carId.equals(text(list.getChildAt(i), R.id.tv))) {
                return i;
            }
        }
        return -1;
    }

    private static View row(ListView list, int position) {
        // Index among laid-out child views, which matches the adapter position only while the list
        // is scrolled to the top.
        return list.getChildAt(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window from the decor view.
        return text(activity.getWindow().getDecorView(), id);
    }
}
