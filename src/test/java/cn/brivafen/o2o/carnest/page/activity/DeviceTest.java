/*
 * Device (车蛋) scenarios: activating the free device for owner 2, showing and unbinding owner 6's
 * device, the shop page, and choosing a car type from the synced catalogue. The helpers walk the
 * same screens a user would. The scanner, car-type chooser and plate picker are each built from
 * the intent the form started, and their results are handed back with receiveResult. Server rows
 * changed by activation are snapshotted with deepCopy and restored key by key afterwards.
 */
package cn.brivafen.o2o.carnest.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import cn.brivafen.o2o.carnest.AppTestCase;
import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.entity.CarType;
import cn.brivafen.o2o.carnest.service.ConfigrationService;

/** 车蛋：激活（车主 2，空闲车蛋 CD20159999/8999）、状态与解绑（车主 6）、购买、选择车型 */
public class DeviceTest extends AppTestCase {

    /** 选过的车型在表单关闭时才清掉：每个测试从没选车型开始 */
    @Before
    public void noCarTypeChosen() {
        // carTypeSeq is static and only cleared when the form closes, so a car type chosen in an
        // earlier test would otherwise carry over.
        GlobalParams.carTypeSeq = null;
    }

    @Test
    public void activatingTheFreeDeviceBindsItToTheCarAndOpensTheMainScreen() {
        JsonObject device = server.store.find("devices", "brivafenSn", "CD20159999");
        JsonObject car = server.store.ownCar(2);
        // Snapshots taken before the test, so finally can undo the binding and the car's new plate
        // and type.
        JsonObject deviceBefore = device.deepCopy(), carBefore = car.deepCopy();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, loginWithCarTypes("13800000002")).setup().get();
            // Owner 2 has no device, so tapping the car type on the main screen leads to
            // activation.
            main.findViewById(R.id.user_cartype).performClick();
            Activity activation = Robolectric.buildActivity(PersonalMineActivation.class, waitForStarted(PersonalMineActivation.class)).setup().get();
            activation.findViewById(R.id.three_activation).performClick();
            ActivityController<PersonalMineBrivafenSet> controller = openForm(waitForStarted(PersonalMineBrivafenSet.class));
            PersonalMineBrivafenSet form = controller.get();
            // Confirming the scan puts the serial into the sn field.
            scan(form, "CD20159999", true);
            assertEquals("CD20159999", text(form, R.id.sn));
            ((EditText) form.findViewById(R.id.valicode)).setText("8999");
            chooseCarType(form);
            pickPlate(controller, "12345");
            // The plate prefix stays at the picker's default.
            assertEquals("粤B", text(form, R.id.choosePro));

            form.findViewById(R.id.jihuo).performClick();
            Intent toMain = waitForStarted(MainActivity.class);
            assertTrue(form.isFinishing());
            // Activation binds the device on the server to owner 2 and to that owner's car, and
            // writes the plate and car type name to the car.
            assertEquals(2, device.get("carOwnerSeq").getAsInt());
            assertEquals(car.get("carInfoSeq"), device.get("carInfoSeq"));
            assertEquals("粤B12345", car.get("carId").getAsString());
            assertEquals("大众 朗逸 1.6L 自动", car.get("carTypeName").getAsString());

            // 应用已知道激活的车蛋：马上点爱车，打开的是车况界面，不再转去激活
            assertEquals("CD20159999", GlobalParams.brivafen.getBrivafenSn());
            // main_tab2 opens car care. With the activated device already known, CarLoveActivity
            // opens directly.
            Robolectric.buildActivity(MainActivity.class, toMain).setup().get().findViewById(R.id.main_tab2).performClick();
            Robolectric.buildActivity(CarLoveActivity.class, waitForStarted(CarLoveActivity.class)).setup();
            // No other activity was queued after car care, so there was no redirect to activation.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            restore(device, deviceBefore);
            restore(car, carBefore);
        }
    }

    @Test
    public void theSettingsShowTheDeviceStatusAndUnbindItAfterAsking() {
        login("13800000006", "abc123");
        // Waits for both the 13206 state and the device serial from login, since the form reads
        // both.
        waitFor("device", () -> GlobalParams.state == 13206 && GlobalParams.brivafen.getBrivafenSn() != null);
        Activity settings = Robolectric.buildActivity(PersonalMineSetActivity.class).setup().get();
        settings.findViewById(R.id.brivafen_set).performClick();
        PersonalMineBrivafenSet form = openForm(waitForStarted(PersonalMineBrivafenSet.class)).get();
        JsonObject device = server.store.find("devices", "brivafenSn", "CD20150006");
        assertEquals("CD20150006", text(form, R.id.careggset_one_text));
        assertEquals("停驶", text(form, R.id.careggset_two_text));
        // The activation time in the store is in epoch milliseconds, and it is shown in the
        // device's local time.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(device.get("brivafenActiveTime").getAsLong())),
                text(form, R.id.careggset_three_text));
        form.findViewById(R.id.careggset_one_help).performClick();
        waitForStarted(PopWindowActivity.class);

        form.findViewById(R.id.unbind).performClick();
        // The unbind question is a DialogFragment tagged "regibtn".
        DialogFragment ask = dialog(form, "regibtn");
        assertTrue(((TextView) ask.getDialog().findViewById(R.id.dialog_message)).getText().toString().contains("是否确定解除绑定"));
        // The right button confirms; the state then moves to 13205.
        ask.getDialog().findViewById(R.id.right_button).performClick();
        waitFor("unbound", () -> GlobalParams.state == 13205);
        // After unbinding, the server row's owner is JSON null, the activation input shows again
        // and the plan section is hidden.
        assertTrue(device.get("carOwnerSeq").isJsonNull());
        assertEquals(View.VISIBLE, form.findViewById(R.id.activate_input).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.plan).getVisibility());
    }

    @Test
    public void buyOpensTheShopPage() {
        Activity activation = Robolectric.buildActivity(PersonalMineActivation.class).setup().get();
        activation.findViewById(R.id.three_buy).performClick();
        Activity shop = Robolectric.buildActivity(ProductShopActivity.class, waitForStarted(ProductShopActivity.class)).setup().get();
        WebView page = shop.findViewById(R.id.webView);
        // Only the start of the URL is checked, since the location value after "&location=" is not
        // fixed here.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(ConstantValues.PRODUCTSHOP_URL + "&location="));
    }

    @Test
    public void theCarTypeComesFromTheSyncedCatalogueAndGoesBackToTheAskingScreen() {
        // 同一部手机上另一位车主先同步过车型库，车主 2 自己的库里仍要有全部车型
        loginWithCarTypes("13800000001");
        loginWithCarTypes("13800000002");
        PersonalMineBrivafenSet form = openForm(null).get();
        // Each string lists one chooser dialog's options: brand, factory, series and model year,
        // in that order.
        assertEquals(Arrays.asList("本田,大众,丰田", "上汽大众,一汽-大众", "大众 朗逸 1.6L 自动,大众 帕萨特 1.8T 自动",
                "2013款,2014款,2015款"), chooseCarType(form));
        assertEquals("大众 朗逸 1.6L 自动", text(form, R.id.choosecartype));
        // 301 is the chosen model's sequence number, kept in the static carTypeSeq.
        assertEquals(Integer.valueOf(301), GlobalParams.carTypeSeq);

        // 车型的图片指出 OBD 接口的位置
        form.findViewById(R.id.checkOBDLocation).performClick();
        Intent help = waitForStarted(PopWindowActivity.class);
        // The help intent carries the chosen type's image path, and the picture screen loads it.
        assertEquals("cartype/dazhong.png", help.getStringExtra("IMAGE_URL"));
        PopWindowActivity picture = Robolectric.buildActivity(PopWindowActivity.class, help).setup().get();
        ImageView image = picture.findViewById(R.id.popupwindow_image);
        waitFor("picture", () -> image.getDrawable() != null);
    }

    @Test
    public void activationNeedsTheCarTypeAndThePlate() {
        loginWithCarTypes("13800000002");
        PersonalMineBrivafenSet form = openForm(null).get();
        // With nothing chosen, the car type is checked before the plate.
        form.findViewById(R.id.jihuo).performClick();
        assertEquals("车型不能为空", ShadowToast.getTextOfLatestToast());
        chooseCarType(form);
        form.findViewById(R.id.jihuo).performClick();
        assertEquals("车牌号不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownSerialNumberIsRefused() {
        loginWithCarTypes("13800000002");
        ActivityController<PersonalMineBrivafenSet> controller = openForm(null);
        PersonalMineBrivafenSet form = controller.get();
        ((EditText) form.findViewById(R.id.sn)).setText("CD20150000");
        ((EditText) form.findViewById(R.id.valicode)).setText("8999");
        chooseCarType(form);
        pickPlate(controller, "12345");
        form.findViewById(R.id.jihuo).performClick();
        waitFor("refusal", () -> "车蛋序列号不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the free device is still unbound and the form stays open.
        assertTrue(server.store.find("devices", "brivafenSn", "CD20159999").get("carOwnerSeq").isJsonNull());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aCancelledScanLeavesTheSerialNumberEmpty() {
        loginWithCarTypes("13800000002");
        PersonalMineBrivafenSet form = openForm(null).get();
        scan(form, "CD20159999", false);
        assertEquals("", text(form, R.id.sn));
        // No toast at all: a cancelled scan is not treated as an error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** 登录，并让登录启动的配置服务把整个车型库同步进这位车主的数据库 */
    private static Intent loginWithCarTypes(String ownerTel) {
        Intent main = login(ownerTel, "abc123");
        // The configuration service that login started is not run by Robolectric, so it is built
        // from the queued intent and started by hand.
        Robolectric.buildService(ConfigrationService.class, startedService(ConfigrationService.class)).create().startCommand(0, 1);
        waitFor("car types", () -> {
            try {
                // Done when the local car-type count equals the size of the server's carTypes
                // table. A DbException is rethrown, so the wait fails at once.
                return CarnestApplication.mDao.count(Selector.from(CarType.class)) == server.store.table("carTypes").size();
            } catch (DbException e) {
                throw new IllegalStateException(e);
            }
        });
        return main;
    }

    /** 车蛋设置界面，等它读完车辆 */
    private static ActivityController<PersonalMineBrivafenSet> openForm(Intent intent) {
        // A null intent opens the form with no extras.
        ActivityController<PersonalMineBrivafenSet> controller = Robolectric.buildActivity(PersonalMineBrivafenSet.class, intent).setup();
        // Ready when either a bound device has set state 13206 or the plate prefix is still empty.
        waitFor("car info", () -> GlobalParams.state == 13206 || text(controller.get(), R.id.choosePro).isEmpty());
        return controller;
    }

    /** 点“扫码”，在扫码界面手输序列号后确定，或按返回取消 */
    private static void scan(PersonalMineBrivafenSet form, String sn, boolean confirm) {
        // Reports that the device has a camera, so the scan button opens the scanner.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ((ViewGroup) form.findViewById(R.id.sn).getParent()).getChildAt(1).performClick();
        Intent ask = waitForStarted(ZBarScannerActivity.class);
        Activity scanner = Robolectric.buildActivity(ZBarScannerActivity.class, ask).setup().get();
        // The scanner's own layout holds the manual serial box at index 0 and the confirm button
        // at index 1.
        ViewGroup layout = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(sn);
        if (confirm) {
            layout.getChildAt(1).performClick();
        } else {
            scanner.onBackPressed();
        }
        // The form never receives the scanner's result by itself, so the result code and intent
        // are passed to it directly.
        shadowOf(form).receiveResult(ask, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** 选车型：大众、上汽大众、第一个车系、最后一个车款，保存；返回各个选择框里的选项 */
    private static List<String> chooseCarType(PersonalMineBrivafenSet form) {
        form.findViewById(R.id.choose_car_type).performClick();
        Intent ask = waitForStarted(PersonalChooseCarType.class);
        PersonalChooseCarType chooser = Robolectric.buildActivity(PersonalChooseCarType.class, ask).setup().get();
        List<String> shown = new ArrayList<String>();
        chooser.findViewById(R.id.car_brand_view).performClick();
        // row counts the adapter's null header items, which pick leaves out of the labels it
        // returns.
        shown.add(pick(chooser, "singleGroupChoiceDialog", 3));
        chooser.findViewById(R.id.car_factory_view).performClick();
        shown.add(pick(chooser, "type", 0));
        chooser.findViewById(R.id.car_type_view).performClick();
        shown.add(pick(chooser, "type", 0));
        chooser.findViewById(R.id.car_models_view).performClick();
        shown.add(pick(chooser, "models", 2));
        chooser.findViewById(R.id.back).performClick();
        // The chooser closes with result code 101 once a model is picked, and that result is
        // passed back to the form.
        assertEquals(101, shadowOf(chooser).getResultCode());
        shadowOf(form).receiveResult(ask, 101, shadowOf(chooser).getResultIntent());
        return shown;
    }

    /** 点选择框的第 row 行，返回框里的选项（组头不算） */
    private static String pick(FragmentActivity screen, String tag, int row) {
        ListView list = dialog(screen, tag).getDialog().findViewById(R.id.dialog_list);
        // Waits for the rows because the dialog's adapter can be filled after the dialog appears.
        waitFor(tag + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null) {
                // CarType items are labelled by brand name; any other item uses toString.
                labels.add(item instanceof CarType ? ((CarType) item).getCarBrandName() : item.toString());
            }
        }
        // No row view is passed; the click listener only needs the position and id.
        list.performItemClick(null, row, row);
        return String.join(",", labels);
    }

    /** 在车牌前缀选择窗里确定（默认“粤B”），回到表单后填后五位 */
    private static void pickPlate(ActivityController<PersonalMineBrivafenSet> controller, String plate) {
        controller.get().findViewById(R.id.choosePro).performClick();
        Activity picker = Robolectric.buildActivity(PersonalMineNumberPicker.class, waitForStarted(PersonalMineNumberPicker.class)).setup().get();
        picker.findViewById(R.id.done).performClick();
        // Pausing and resuming the form lets it read the picker's prefix again when it resumes.
        controller.pause().resume();
        ((EditText) controller.get().findViewById(R.id.License_plate_number)).setText(plate);
    }

    private static DialogFragment dialog(FragmentActivity screen, String tag) {
        // Ready when the fragment with this tag is a DialogFragment and its Dialog has been
        // created, so callers can look inside it.
        waitFor(tag, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) instanceof DialogFragment
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** 把服务器一侧改过的行放回原样 */
    private static void restore(JsonObject row, JsonObject before) {
        // The keys are copied first because removing from the live keySet while looping over it
        // would throw ConcurrentModificationException.
        for (String key : new ArrayList<String>(row.keySet())) {
            row.remove(key);
        }
        // Adds back every entry from the snapshot, so the row object the store holds matches its
        // earlier state.
        before.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
    }
}
