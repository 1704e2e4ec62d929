/*
 * Account scenarios driven through the real screens against the stub server: registration with an
 * SMS code, login validation, auto-login on a restart, password reset and change, logout, and a
 * session ended on the server. The tests read the server's AccountApi and store directly to get
 * SMS codes, password hashes and sign-outs. Local state is checked through the app's xUtils
 * database. Any test that changes seeded server rows puts them back in a finally block, because
 * the server lives for the whole class.
 */
package cn.brivafen.o2o.carnest.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.brivafen.o2o.carnest.AppTestCase;
import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.GlobalParams;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.entity.MessageStatus;
import cn.brivafen.o2o.carnest.entity.User;
import cn.brivafen.o2o.carnest.page.fragment.HasLoginedFragment;
import cn.brivafen.o2o.carnest.page.fragment.UnLoginedFragment;
import cn.brivafen.o2o.carnest.service.ProtectService;
import cn.brivafen.o2o.carnest.utils.StringUtils;
import stub.server.AccountApi;

/** 账户：注册、登录、自动登录、找回与修改密码、注销、被挤下线后重新登录 */
public class AccountTest extends AppTestCase {

	/**
	 * Owner 4 in the stub data: the logout and session tests check signedOut for 4, and the notice
	 * below is added for carOwnerSeq 4.
	 */
	private static final String TEL = "13800000004";

	@Test
	public void registerWithTheSmsCode() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A fresh MainActivity with hasLogin at -1 must settle on the logged-out fragment before
		// the register button is used.
		waitFor("logged-out fragment", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof UnLoginedFragment);
		main.findViewById(R.id.regist).performClick();
		PersonalRegistActivity regist = Robolectric.buildActivity(PersonalRegistActivity.class, waitForStarted(PersonalRegistActivity.class)).setup().get();

		type(regist, R.id.reginum, "13800000001");
		regist.findViewById(R.id.getcode).performClick();
		// 13800000001 already has an account, so asking for a code is refused.
		toast("手机号已注册");
		// The button keeps its label, which shows that no countdown started after the refusal.
		assertEquals("获取验证码", ((Button) regist.findViewById(R.id.getcode)).getText().toString());

		String phone = "13900000001";
		type(regist, R.id.reginum, phone);
		regist.findViewById(R.id.getcode).performClick();
		// The stub records each code it sends in codes, keyed by phone number. That is the only
		// way the test can learn the code.
		waitFor("SMS code", () -> server.api(AccountApi.class).codes.containsKey(phone));
		String code = server.api(AccountApi.class).codes.get(phone);
		type(regist, R.id.regipwd, "abc123");
		type(regist, R.id.regipwd_confirm, "abc123");
		// Keeps the first five characters and swaps the sixth between '0' and '1', so the code is
		// always wrong. For example, 482910 becomes 482911. This needs a code of at least six
		// characters.
		type(regist, R.id.regicode, code.substring(0, 5) + (code.charAt(5) == '0' ? "1" : "0"));
		regist.findViewById(R.id.regibtn).performClick();
		toast("验证码错误");

		type(regist, R.id.regicode, code);
		regist.findViewById(R.id.regibtn).performClick();
		waitForStarted(PersonalLoginActivity.class);
		assertEquals("恭喜，注册成功", ShadowToast.getTextOfLatestToast());
		// The server stores the MD5 of the password, not the password itself.
		assertEquals(StringUtils.str2MD5("abc123"), server.store.find("owners", "ownerTel", phone).get("userPassword").getAsString());
	}

	@Test
	public void logInChecksLocallyThenOnTheServer() throws Exception {
		PersonalLoginActivity login = Robolectric.buildActivity(PersonalLoginActivity.class).setup().get();
		// Each row gives a phone, a password and the toast expected. The rows run in order on the
		// same screen: an empty phone, a phone not starting with 1, an empty password, a
		// 3-character password, and finally a well-formed but wrong password.
		String[][] tries = { { "", "abc123", "请输入手机号码" }, { "23800000001", "abc123", "手机号码输入错误" },
				{ "13800000001", "", "请输入密码" }, { "13800000001", "abc", "密码输入错误" }, { "13800000001", "abc124", "密码错误" } };
		for (String[] t : tries) {
			type(login, R.id.edt_username, t[0]);
			type(login, R.id.edt_password, t[1]);
			login.findViewById(R.id.commit).performClick();
			toast(t[2]);
		}
		// The phone field still holds 13800000001 from the last row, so only the password needs
		// fixing.
		type(login, R.id.edt_password, "abc123");
		login.findViewById(R.id.commit).performClick();
		Intent next = waitForStarted(MainActivity.class);
		// The null check comes first because comparing a null Integer with 11 would throw while
		// unboxing.
		waitFor("car detail", () -> GlobalParams.mCarDetail.getCarInfoSeq() != null && GlobalParams.mCarDetail.getCarInfoSeq() == 11);
		assertEquals(13206, GlobalParams.state);
		assertEquals("CD20150001", GlobalParams.brivafen.getBrivafenSn());
		// The user must be both saved and marked logged in before the main screen is built.
		waitFor("saved user", () -> savedUser("13800000001") != null && savedUser("13800000001").isLogin());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		waitFor("logged-in fragment", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HasLoginedFragment);
		assertEquals("蛋友一号", ((TextView) main.findViewById(R.id.user_cartype)).getText().toString());
		assertEquals("粤B12345", ((TextView) main.findViewById(R.id.user_carid)).getText().toString());
	}

	@Test
	public void autoLoginFromTheSplashScreen() throws Exception {
		login(TEL, "abc123");
		// Waiting until the push settings reach the local database means the later sync can be
		// detected by a change.
		waitFor("push settings", () -> messageStatus() != null);
		// 别处改了推送设置，加了一条未读消息
		JsonObject push3 = server.store.find("messageCfg", "carOwnerMessageCfgSeq", 43);
		push3.addProperty("configValue", -push3.get("configValue").getAsInt());
		JsonObject notice = new JsonObject();
		notice.addProperty("carOwnerSeq", 4);
		// nextSeq gives a key not yet used in the notices table, so the new notice does not clash
		// with seeded rows.
		notice.addProperty("noticeInfoSeq", server.store.nextSeq("notices", "noticeInfoSeq"));
		notice.addProperty("noticeTypeCode", "APPMESSAGE1");
		notice.addProperty("noticeTypeName", "车辆消息");
		notice.addProperty("noticeInfoStatus", 0);
		server.store.table("notices").add(notice);
		// The added notice is removed in finally so that later tests in the same JVM see the
		// seeded table.
		try {
			// 下次启动：引导页已看过
			CarnestApplication.mContext.getSharedPreferences("CARNEST_CONFIG", Context.MODE_PRIVATE).edit().putBoolean("isInFirst", false).commit();
			// Resetting the static state while keeping the database and preferences is like
			// starting the app again with the user saved.
			freshAppState();
			// Cleared so that the badge wait below can only pass if the splash path sets it again
			// for the unread notice.
			GlobalParams.isHintShow = false;
			Robolectric.buildActivity(SplashActivity.class).setup();
			Intent next = waitForStarted(MainActivity.class);
			assertEquals(1, GlobalParams.hasLogin);
			waitFor("push settings synced", () -> messageStatus().getAppPush3().equals(push3.get("configValue").getAsInt()));
			waitFor("badge hint", () -> GlobalParams.isHintShow);

			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			waitFor("logged-in fragment", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HasLoginedFragment);
			// The plate shown is owner 4's, loaded during the automatic login.
			assertEquals("粤B44444", ((TextView) main.findViewById(R.id.user_carid)).getText().toString());
		} finally {
			server.store.table("notices").remove(notice);
		}
	}

	@Test
	public void resetAForgottenPassword() {
		// The seeded hash is saved so that finally can restore it for later tests that log in with
		// abc123.
		String seeded = server.store.find("owners", "ownerTel", TEL).get("userPassword").getAsString();
		try {
			PersonalLoginActivity login = Robolectric.buildActivity(PersonalLoginActivity.class).setup().get();
			login.findViewById(R.id.tv_forget_password).performClick();
			Intent intent = waitForStarted(PersonalRegistActivity.class);
			// The forgot-password link opens the registration screen with type 1. The assert shows
			// this screen is reused in reset mode.
			assertEquals(1, intent.getIntExtra("type", 0));
			PersonalRegistActivity reset = Robolectric.buildActivity(PersonalRegistActivity.class, intent).setup().get();
			type(reset, R.id.reginum, TEL);
			// An old code for TEL from an earlier test would satisfy the wait at once, so it is
			// removed first.
			server.api(AccountApi.class).codes.remove(TEL);
			reset.findViewById(R.id.getcode).performClick();
			waitFor("SMS code", () -> server.api(AccountApi.class).codes.containsKey(TEL));
			type(reset, R.id.regicode, server.api(AccountApi.class).codes.get(TEL));
			type(reset, R.id.regipwd, "abc456");
			type(reset, R.id.regipwd_confirm, "abc456");
			reset.findViewById(R.id.regibtn).performClick();
			toast("修改密码成功！");
			// A successful reset closes the reset screen, and the login screen below it is still
			// usable.
			assertTrue(reset.isFinishing());

			// 回到登录界面，用新密码登录
			type(login, R.id.edt_username, TEL);
			type(login, R.id.edt_password, "abc456");
			login.findViewById(R.id.commit).performClick();
			waitForStarted(MainActivity.class);
		} finally {
			server.store.find("owners", "ownerTel", TEL).addProperty("userPassword", seeded);
		}
	}

	@Test
	public void changeThePassword() {
		String seeded = server.store.find("owners", "ownerTel", TEL).get("userPassword").getAsString();
		try {
			login(TEL, "abc123");
			PersonalMineCarOwner owner = Robolectric.buildActivity(PersonalMineCarOwner.class).setup().get();
			tap(owner.findViewById(R.id.update_pwd));
			PersonalRegistActivity change = Robolectric.buildActivity(PersonalRegistActivity.class, waitForStarted(PersonalRegistActivity.class)).setup().get();
			// In change mode the reginum field holds the old password. abc124 is wrong, so the
			// server refuses.
			type(change, R.id.reginum, "abc124");
			type(change, R.id.regipwd, "abc789");
			type(change, R.id.regipwd_confirm, "abc789");
			change.findViewById(R.id.regibtn).performClick();
			toast("原密码错误");

			type(change, R.id.reginum, "abc123");
			change.findViewById(R.id.regibtn).performClick();
			// After a change the app goes back to the login screen; the new hash is then read
			// straight from the store.
			waitForStarted(PersonalLoginActivity.class);
			assertEquals("登录密码修改成功！", ShadowToast.getTextOfLatestToast());
			assertEquals(StringUtils.str2MD5("abc789"), server.store.find("owners", "ownerTel", TEL).get("userPassword").getAsString());
		} finally {
			server.store.find("owners", "ownerTel", TEL).addProperty("userPassword", seeded);
		}
	}

	@Test
	public void logOut() throws Exception {
		login(TEL, "abc123");
		// Waits until login has replaced the car detail set up by freshAppState before the owner
		// screen is opened.
		waitFor("car detail", () -> GlobalParams.mCarDetail.getCarInfoSeq() != -1);
		PersonalMineCarOwner owner = Robolectric.buildActivity(PersonalMineCarOwner.class).setup().get();
		tap(owner.findViewById(R.id.logout));
		Intent next = waitForStarted(MainActivity.class);
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		// The stub keeps signed-out owner numbers in signedOut, so this shows logout reached the
		// server.
		assertTrue(server.api(AccountApi.class).signedOut.contains(4));
		assertFalse(savedUser(TEL).isLogin());
		assertEquals(-1, GlobalParams.hasLogin);

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		waitFor("logged-out fragment", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof UnLoginedFragment);
		assertEquals("添加详细信息", ((TextView) main.findViewById(R.id.user_cartype)).getText().toString());
	}

	@Test
	public void anEndedSessionAsksForANewLogin() throws Exception {
		login(TEL, "abc123");
		waitFor("car detail", () -> GlobalParams.mCarDetail.getCarInfoSeq() != -1);
		// Creates ProtectService by hand. The test builds it here, before the server ends the
		// session.
		Robolectric.buildService(ProtectService.class).create();
		// 会话在服务器上结束（别处登录），之后的请求得到 state 2
		server.api(AccountApi.class).signedOut.add(4);
		// Opening this screen sends a request, and its state 2 answer triggers the re-login
		// dialog.
		Robolectric.buildActivity(PersonalMineServiceSet2.class).setup();
		waitFor("re-login dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的帐号在别处登录！", shadowOf(dialog).getMessage().toString());
		// The same message is shown both as the dialog text and as a toast.
		assertEquals("您的帐号在别处登录！", ShadowToast.getTextOfLatestToast());
		Button relogin = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("重新登录", relogin.getText().toString());

		relogin.performClick();
		waitForStarted(PersonalLoginActivity.class);
		// Choosing re-login also clears the saved user's logged-in flag.
		assertFalse(savedUser(TEL).isLogin());
	}

	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Only the latest toast counts, so a later toast with other text would hide this one.
	 */
	private static void toast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Returns null for any exception, including the time before the database has been opened, so
	 * it can be polled inside waitFor.
	 */
	private static User savedUser(String tel) {
		try {
			return CarnestApplication.mDao.findFirst(Selector.from(User.class).where("ownerTel", "=", tel));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads the first MessageStatus row, which the tests treat as the one push-settings record. It
	 * gives null until that row exists or the database is ready.
	 */
	private static MessageStatus messageStatus() {
		try {
			return CarnestApplication.mDao.findFirst(MessageStatus.class);
		} catch (Exception e) {
			return null;
		}
	}
}
