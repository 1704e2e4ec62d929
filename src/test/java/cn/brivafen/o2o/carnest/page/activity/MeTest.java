/*
 * Robolectric tests for the personal centre, the owner detail and settings screens, About and
 * feedback, checked against the server's stored data. Owner 1's data is only read, while changes
 * to the owner, the car and push settings are made as owner 3 and then looked up in server.store.
 * Tests that change shared server state, namely the bound phone and the latest version code, put
 * it back in finally blocks so later logins and update checks see the starting values. Screens are
 * chained by tapping, taking the intent waitForStarted returns and building the next activity from
 * it, with results handed back through receiveResult.
 */
package cn.brivafen.o2o.carnest.page.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import antistatic.spinnerwheel.WheelVerticalView;
import cn.brivafen.o2o.carnest.AppTestCase;
import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.ConstantValues;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.entity.MessageStatus;
import cn.brivafen.o2o.carnest.page.view.SlideSwitchView;
import stub.server.AccountApi;
import stub.server.MeApi;
import stub.server.StartApi;
import stub.server.StubServer;

/** 我的与设置：个人中心（车主 1，只读）；头像、昵称、绑定手机、收货地址、爱车设置、消息设置（车主 3）；关于与意见反馈 */
public class MeTest extends AppTestCase {


    @Test
    public void personalCentreShowsTheOwnerAndTheBadgesAndOpensEachBlock() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("13800000001", "abc123")).setup().get();
        // Waits until GlobalParams.mCarDetail holds a car id before opening the personal centre,
        // whose header shows the plate.
        waitFor("car detail", () -> !GlobalParams.mCarDetail.getCarId().isEmpty());
        main.findViewById(R.id.touch_set).performClick();
        View mine = open(PersonalMineActivity.class).getWindow().getDecorView();
        assertEquals("13800000001", text(mine, R.id.user_phonenumber));
        assertEquals("蛋友一号", text(mine, R.id.user_name));
        assertEquals("粤B12345", text(mine, R.id.user_carid));

        // 角标是服务器数出来的：订单按状态 0..3 占位；消息按车辆/服务/钱包/活动排序后依次占位，0 条的不显示
        Map<String, String> orders = counts("carOwnerOrder/1", "order_status", "totalOrders");
        // Expected counts are fetched from the server itself, so the test follows its data instead
        // of fixed numbers.
        Map<String, String> notices = counts("noticeInfo/queryOwnerNotice/1", "noticeTypeName", "totalNotice");
        List<String> orderBadges = new ArrayList<String>(), messageBadges = new ArrayList<String>();
        // A status missing from the server puts null in its slot, so that badge must be hidden.
        // Example: with only statuses 0 and 2 present, orderBadges is [n0, null, n2, null].
        for (int i = 0; i < 4; i++) {
            orderBadges.add(orders.get("" + i));
            String n = notices.get(new String[] { "车辆消息", "服务消息", "钱包消息", "活动消息" }[i]);
            // An absent notice type adds nothing, so later types move up a slot, while one present
            // with count 0 takes a slot but expects it hidden. With only service messages 2 and
            // activity messages 0, the list is [2, null], and padding makes [2, null, null, null].
            if (n != null) {
                messageBadges.add("0".equals(n) ? null : n);
            }
        }
        while (messageBadges.size() < 4) {
            messageBadges.add(null);
        }
        ViewGroup orderBlock = mine.findViewById(R.id.three_mine_ide_order);
        ViewGroup messageBlock = mine.findViewById(R.id.three_mine_ide_message);
        // The expected lists go into the description, so a timeout shows them.
        waitFor("badges " + orderBadges + messageBadges, () -> orderBadges.equals(badges(orderBlock)) && messageBadges.equals(badges(messageBlock)));

        // The header opens the owner detail, the first order slot passes itemType 1, and the
        // message shortcut passes itemType 0.
        mine.findViewById(R.id.personal_set).performClick();
        waitForStarted(PersonalMineCarOwner.class);
        orderBlock.findViewById(R.id.ide_one).performClick();
        assertEquals(1, waitForStarted(OrderHandlerWebView.class).getIntExtra("itemType", -1));
        messageBlock.findViewById(R.id.mine_fg_ide).performClick();
        assertEquals(0, waitForStarted(MessageActivity.class).getIntExtra("itemType", -1));
    }

    @Test
    public void aPictureFromTheCameraBecomesTheOwnersAvatar() throws Exception {
        // Two results are fed back by hand: the camera's reply, a 16×16 bitmap under data, goes to
        // the chooser, then the chooser's result goes to the detail screen.
        PersonalMineCarOwner detail = detailOfOwner3();
        detail.findViewById(R.id.person_photo).performClick();
        Intent choose = waitForStarted(OrderUploadPhotoActivity.class);
        OrderUploadPhotoActivity photo = Robolectric.buildActivity(OrderUploadPhotoActivity.class, choose).setup().get();
        photo.findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
        Bitmap taken = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        shadowOf(detail).receiveResult(choose, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());

        toast("上传成功！");
        // The server records the uploaded file's path on owner 3, and the logged-in user must hold
        // the same path.
        String path = owner(3).get("carOwnerPic").getAsString();
        assertEquals(path, CarnestApplication.currentUser.getCarOwnerPic());
        // 下次下载头像得到的就是上传的这张
        assertArrayEquals(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "header_upload.png").toPath()), server.store.files.get(path));
    }

    @Test
    public void theNewNicknameIsSavedAndShown() {
        PersonalNickname screen = nicknameScreen(detailOfOwner3());
        assertEquals("设置达人", text(screen.getWindow().getDecorView(), R.id.edt_nickname));
        // Confirming sends the nickname to the server, and a newly built detail screen then shows
        // it in its nickname row.
        type(screen, R.id.edt_nickname, "爱车的小三哥");
        screen.findViewById(R.id.confirm_modify).performClick();
        toast("修改昵称成功！");
        assertEquals("爱车的小三哥", owner(3).get("ownerNickName").getAsString());
        View detail = Robolectric.buildActivity(PersonalMineCarOwner.class).setup().get().findViewById(R.id.update_nickname);
        assertEquals("爱车的小三哥", text(detail, R.id.mine_detail_right_text));
    }

    @Test
    public void aNicknameOfThreeCharactersIsRefused() {
        PersonalNickname screen = nicknameScreen(detailOfOwner3());
        // A three-character nickname gets an error toast, and the server must keep some other
        // value, whatever it was.
        type(screen, R.id.edt_nickname, "小三哥");
        screen.findViewById(R.id.confirm_modify).performClick();
        assertEquals("昵称输入错误", ShadowToast.getTextOfLatestToast());
        assertNotEquals("小三哥", owner(3).get("ownerNickName").getAsString());
    }

    @Test
    public void theBoundPhoneChangesWithTheSmsCode() {
        PersonalModifyCarOwnerInfo screen = phoneScreen("13900000314");
        try {
            // Types the code the server issued for this number.
            typeCode(screen, server.api(AccountApi.class).codes.get("13900000314"));
            toast("修改 绑定手机号 成功！");
            assertEquals("13900000314", owner(3).get("ownerTel").getAsString());
            assertEquals("13900000314", CarnestApplication.currentUser.getOwnerTel());
        } finally {
            // Owner 3's phone goes back to 13800000003, the number detailOfOwner3 logs in with, so
            // later tests can still log in as owner 3.
            owner(3).addProperty("ownerTel", "13800000003");
        }
    }

    @Test
    public void aWrongSmsCodeKeepsTheOldPhone() {
        PersonalModifyCarOwnerInfo screen = phoneScreen("13900000315");
        // Chooses a code sure to differ from the issued one: 111111 when the issued code is
        // 000000, and 000000 otherwise.
        typeCode(screen, "000000".equals(server.api(AccountApi.class).codes.get("13900000315")) ? "111111" : "000000");
        toast("验证码错误");
        assertEquals("13800000003", owner(3).get("ownerTel").getAsString());
    }

    @Test
    public void deliveryAddressesOpenTheAddressPage() {
        tap(detailOfOwner3().findViewById(R.id.address_manager));
        WebView page = open(OrderHandlerWebView.class).findViewById(R.id.webView);
        // The address page loads ConstantValues.DELIVERY_ADDRESS followed by an empty location
        // parameter.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(ConstantValues.DELIVERY_ADDRESS + "&location="));
    }

    @Test
    public void carSettingsAreSavedAndReadBack() {
        settingsOfOwner3().findViewById(R.id.lovecar_set).performClick();
        // carScreen returns only after the car detail is shown.
        PersonalMineServiceSet2 car = carScreen(waitForStarted(PersonalMineServiceSet2.class));
        ViewGroup rows = car.findViewById(R.id.lly_car_settings);
        ((EditText) rows.getChildAt(0).findViewById(R.id.carNumEdit)).setText("3a333");
        // Rows in lly_car_settings by index: 0 holds the plate box, 1 and 2 open the edit screen,
        // 4 opens the fuel picker and 5 holds the location switch; row 3 is left alone.
        modify(car, 1, "lsvau2180n2999993");
        modify(car, 2, "299993");
        // The fuel picker also answers by result; wheel item 2 is saved as defaultFuel 2603 and
        // shown as 97#(京95#).
        tap(rows.getChildAt(4));
        Intent pick = waitForStarted(PersonalMineFuelPicker.class);
        PersonalMineFuelPicker fuel = Robolectric.buildActivity(PersonalMineFuelPicker.class, pick).setup().get();
        ((WheelVerticalView) fuel.findViewById(R.id.wheel)).setCurrentItem(2);
        fuel.findViewById(R.id.done).performClick();
        shadowOf(car).receiveResult(pick, shadowOf(fuel).getResultCode(), shadowOf(fuel).getResultIntent());
        // Turning the location switch off is saved as lbsFlag 0.
        tap(rows.getChildAt(5).findViewById(R.id.service_location));
        tap(car.findViewById(R.id.commit));
        toast("修改爱车详情成功");

        JsonObject saved = server.store.ownCar(3);
        // The plate is saved upper-cased with 粤B in front: 3a333 becomes 粤B3A333.
        assertEquals("粤B3A333", saved.get("carId").getAsString());
        assertEquals(2603, saved.get("defaultFuel").getAsInt());
        assertEquals(0, saved.get("lbsFlag").getAsInt());
        // 再次打开爱车设置，读到的是改过的
        ViewGroup again = carScreen(new Intent()).findViewById(R.id.lly_car_settings);
        assertEquals("3A333", text(again.getChildAt(0), R.id.carNumEdit));
        // The lower-case VIN typed in comes back upper-cased.
        assertEquals("LSVAU2180N2999993", text(again.getChildAt(1), R.id.mine_detail_right_text));
        assertEquals("299993", text(again.getChildAt(2), R.id.mine_detail_right_text));
        assertEquals("97#(京95#)", text(again.getChildAt(4), R.id.mine_detail_right_text));
        assertFalse(((SlideSwitchView) again.getChildAt(5).findViewById(R.id.service_location)).isSwitchOn());
    }

    @Test
    public void anInvalidVinIsRefused() {
        // modify_type 7 opens the edit screen straight on the VIN form, with no car settings
        // screen behind it.
        Intent vin = new Intent().putExtra("modify_type", 7);
        PersonalModifyCarOwnerInfo screen = Robolectric.buildActivity(PersonalModifyCarOwnerInfo.class, vin).setup().get();
        // Nine characters are refused with a toast, and the screen stays open.
        type(screen, R.id.edt_nickname, "LSVAU2180");
        screen.findViewById(R.id.confirm).performClick();
        assertEquals("车架号输入错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPushSwitchIsSentAndKept() {
        PersonalMineSetActivity settings = settingsOfOwner3();
        // The list opens only once a MessageStatus is stored in the local DAO.
        waitFor("push settings synced", () -> localStatus() != null);
        settings.findViewById(R.id.message_set).performClick();
        ListView list = open(PersonalMineMessageSet.class).findViewById(R.id.MessageSet);
        // Five rows are expected; row 1's switch is the one the server stores as APPPUSH2.
        waitFor("switches", () -> list.getChildCount() == 5);
        SlideSwitchView vehicle = list.getChildAt(1).findViewById(R.id.slide_switch_view);
        // The expected value is the opposite of the current state, so the test holds whatever it
        // starts from: on gives -1 and off gives 1.
        int wanted = vehicle.isSwitchOn() ? -1 : 1;
        vehicle.performClick();
        waitFor("switch kept", () -> localStatus().getAppPush2() == wanted);
        // The server row for owner 3 with ownerNoticeType APPPUSH2 must hold the same value; get()
        // throws if there is no such row.
        assertEquals(wanted, server.store.all("messageCfg", "carOwnerSeq", 3).stream()
                .filter(row -> row.get("ownerNoticeType").getAsString().equals("APPPUSH2")).findFirst().get().get("configValue").getAsInt());
    }

    @Test
    public void aboutShowsTheVersionChecksForUpdatesAndOpensTheLinks() {
        Robolectric.buildActivity(PersonalMineSetActivity.class).setup().get().findViewById(R.id.about_brivafen).performClick();
        PersonMineAboutBrivafen about = open(PersonMineAboutBrivafen.class);
        assertEquals("当前版本:  V 1.0", text(about.getWindow().getDecorView(), R.id.now_versions));
        JsonObject latest = server.api(StartApi.class).latest;
        // Raising the latest versionCode to 2 makes the check find a newer version, shown as a
        // fragment tagged update; finally sets it back to 1 for later tests.
        latest.addProperty("versionCode", "2");
        try {
            about.findViewById(R.id.aboutapp_update).performClick();
            waitFor("update dialog", () -> about.getSupportFragmentManager().findFragmentByTag("update") != null);
        } finally {
            latest.addProperty("versionCode", "1");
        }
        // The agreement and the introduction open in CommonWebView by URL extra; the two external
        // links start activities whose data string is the address.
        about.findViewById(R.id.profile).performClick();
        assertEquals("http://opr.vendor.example/agreement.html", waitForStarted(CommonWebView.class).getStringExtra("URL"));
        about.findViewById(R.id.brivafen_introduce).performClick();
        assertEquals("http://opr.vendor.example/about.html", waitForStarted(CommonWebView.class).getStringExtra("URL"));
        about.findViewById(R.id.weibo_url).performClick();
        assertEquals("http://weibo.com/vendor-account", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.company_url).performClick();
        assertEquals("http://www.vendor.example/", shadowOf(about).getNextStartedActivity().getDataString());

        about.findViewById(R.id.weixin_url).performClick();
        WeiXinActiviy weixin = open(WeiXinActiviy.class);
        // 相册：MediaStore 新插入的第一张图片写到这里
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // registerOutputStream makes the shadow content resolver give out gallery when that uri is
        // opened for writing, so a non-empty gallery after the toast shows an image was written.
        shadowOf(weixin.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        weixin.findViewById(R.id.module_title_ok).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(gallery.size() > 0);
    }

    @Test
    public void feedbackIsStoredByTheServer() {
        PersonalMineFeedbackActivity screen = feedbackScreen();
        type(screen, R.id.help_feedback, "导航页偶尔加载慢");
        type(screen, R.id.feedback_contact, "12345678");
        screen.findViewById(R.id.btn_submit).performClick();
        toast("反馈成功");
        List<JsonObject> feedbacks = server.api(MeApi.class).feedbacks;
        // The server appends each feedback, so the last entry is the one just sent.
        assertEquals("导航页偶尔加载慢", feedbacks.get(feedbacks.size() - 1).get("feedbackContent").getAsString());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        // Counted before anything happens, so an unchanged size shows the empty submit sent
        // nothing.
        int before = server.api(MeApi.class).feedbacks.size();
        PersonalMineFeedbackActivity screen = feedbackScreen();
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(before, server.api(MeApi.class).feedbacks.size());
    }

    /** 车主 3 登录后的“我的详情” */
    private static PersonalMineCarOwner detailOfOwner3() {
        // Logs in as owner 3 and builds the detail screen directly, with no MainActivity.
        login("13800000003", "abc123");
        return Robolectric.buildActivity(PersonalMineCarOwner.class).setup().get();
    }

    /** 车主 3 登录后从主界面进设置 */
    private static PersonalMineSetActivity settingsOfOwner3() {
        // Builds MainActivity from login's intent and uses its set button to open settings.
        Robolectric.buildActivity(MainActivity.class, login("13800000003", "abc123")).setup().get().findViewById(R.id.set).performClick();
        return open(PersonalMineSetActivity.class);
    }

    private static PersonalNickname nicknameScreen(PersonalMineCarOwner detail) {
        tap(detail.findViewById(R.id.update_nickname));
        return open(PersonalNickname.class);
    }

    /** 换绑手机：填新号码，取短信验证码 */
    private static PersonalModifyCarOwnerInfo phoneScreen(String phone) {
        // Starts from owner 3's detail screen, so the phone change applies to owner 3.
        tap(detailOfOwner3().findViewById(R.id.bind_phone));
        PersonalModifyCarOwnerInfo screen = open(PersonalModifyCarOwnerInfo.class);
        type(screen, R.id.edt_nickname, phone);
        screen.findViewById(R.id.getcode).performClick();
        // Waits until the server records a code for this number, so the code exists before the
        // test reads it.
        waitFor("sms code", () -> server.api(AccountApi.class).codes.containsKey(phone));
        return screen;
    }

    private static void typeCode(PersonalModifyCarOwnerInfo screen, String code) {
        type(screen, R.id.regicode, code);
        screen.findViewById(R.id.confirm).performClick();
    }

    private static PersonalMineServiceSet2 carScreen(Intent intent) {
        PersonalMineServiceSet2 car = Robolectric.buildActivity(PersonalMineServiceSet2.class, intent).setup().get();
        ViewGroup rows = car.findViewById(R.id.lly_car_settings);
        // Row 1's right text stays empty until the car detail loads, so it marks the screen as
        // ready.
        waitFor("car detail", () -> !text(rows.getChildAt(1), R.id.mine_detail_right_text).isEmpty());
        return car;
    }

    /** 爱车设置第 row 行的修改页：填 value 确认，结果交回 */
    private static void modify(PersonalMineServiceSet2 car, int row, String value) {
        // Each row opens the shared edit screen for a result, which receiveResult feeds back so
        // the settings screen shows the value before commit.
        tap(((ViewGroup) car.findViewById(R.id.lly_car_settings)).getChildAt(row));
        Intent intent = waitForStarted(PersonalModifyCarOwnerInfo.class);
        PersonalModifyCarOwnerInfo screen = Robolectric.buildActivity(PersonalModifyCarOwnerInfo.class, intent).setup().get();
        type(screen, R.id.edt_nickname, value);
        screen.findViewById(R.id.confirm).performClick();
        shadowOf(car).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static PersonalMineFeedbackActivity feedbackScreen() {
        // Feedback is reached from the About screen.
        Robolectric.buildActivity(PersonMineAboutBrivafen.class).setup().get().findViewById(R.id.mine_person_feedback).performClick();
        return open(PersonalMineFeedbackActivity.class);
    }

    /** 刚被启动的那个界面 */
    private static <T extends Activity> T open(Class<T> type) {
        // Builds the activity from the intent waitForStarted returns for type, so extras set by
        // the previous screen reach it.
        return Robolectric.buildActivity(type, waitForStarted(type)).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void toast(String text) {
        // Polls because toasts that follow server replies appear later; only the latest toast is
        // compared, so a match that a later toast replaces is missed.
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(View parent, int id) {
        // Takes a View as parent, so both rows and decor views work.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static JsonObject owner(int carOwnerSeq) {
        // Returns owner carOwnerSeq's record from server.store; the phone test writes to it
        // directly to restore the number.
        return server.store.find("owners", "carOwnerSeq", carOwnerSeq);
    }

    private static MessageStatus localStatus() {
        try {
            // Returns null until the app's DAO exists; any exception from findFirst is rethrown as
            // IllegalStateException, so callers need no throws clause.
            return CarnestApplication.mDao == null ? null : CarnestApplication.mDao.findFirst(MessageStatus.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 块里四个角标显示的数（不显示的为 null） */
    private static List<String> badges(ViewGroup block) {
        List<String> shown = new ArrayList<String>();
        for (int slot : new int[] { R.id.ide_one, R.id.ide_two, R.id.ide_three, R.id.ide_four }) {
            // A slot counts only when its message_hint is VISIBLE; hidden or gone gives null,
            // matching the expected lists.
            TextView badge = block.findViewById(slot).findViewById(R.id.message_hint);
            shown.add(badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null);
        }
        return shown;
    }

    /** 服务器的角标接口：分组名到个数 */
    private static Map<String, String> counts(String path, String key, String total) throws Exception {
        Map<String, String> counts = new HashMap<String, String>();
        // Reads server.url() + StubServer.API + path over HTTP as UTF-8; try-with-resources closes
        // the stream.
        try (InputStreamReader in = new InputStreamReader(new URL(server.url() + StubServer.API + path).openStream(), StandardCharsets.UTF_8)) {
            for (JsonElement group : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("data")) {
                // Each group in data maps its key field to its total field, both as strings; a
                // repeated key keeps the last value.
                counts.put(group.getAsJsonObject().get(key).getAsString(), group.getAsJsonObject().get(total).getAsString());
            }
        }
        return counts;
    }
}
