/*
 * Tests launching. The manifest's launcher must be SplashActivity, which on first launch shows a
 * three-page guide and registers the terminal with the stub StartApi. Tapping the last page opens
 * MainActivity with the logged-out fragment, and the window is then drawn into
 * target/start-screen.png. Two tests set the server's versionCode to 2 so the splash screen shows
 * the "update" dialog, and they set it back to 1 in finally so later tests see the usual value.
 * NATIVE graphics mode lets the screen draw into a real bitmap.
 */
package cn.brivafen.o2o.carnest.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import de.greenrobot.event.EventBus;

import cn.brivafen.o2o.carnest.AppTestCase;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.page.fragment.HasLoginedFragment;
import cn.brivafen.o2o.carnest.page.fragment.UnLoginedFragment;
import cn.brivafen.o2o.carnest.engine.update.UpdateService;
import stub.server.StartApi;


/** 启动：版本检查，首次启动的引导页，然后是未登录的主界面（README 的启动命令跑的就是它，并存下画面） */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestCase {

    @Test
    public void firstLaunchShowsTheGuideThenTheLoggedOutMainScreen() throws IOException {
        // Registrations are counted first, since other tests may already have added some.
        int terminals = server.api(StartApi.class).terminals.size();
        // 清单里的启动界面
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent comes from the package manager, so this checks what the manifest
        // declares.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ViewPager pager = splash.findViewById(R.id.leader_viewpager);
        waitFor("guide pages", () -> pager.getAdapter() != null);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        // 推送注册成功后一次，首次启动一次
        waitFor("terminal registrations", () -> server.api(StartApi.class).terminals.size() == terminals + 2);

        // Jumps to page index 2, the third and last, without animation; the pager's last child is
        // taken as that page.
        pager.setCurrentItem(2, false);
        pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.pager_image).performClick();
        Intent next = waitForStarted(MainActivity.class);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The fragment is placed asynchronously, so it is polled until the logged-out one is
        // there.
        waitFor("logged-out fragment", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof UnLoginedFragment);
        assertNotNull(main.findViewById(R.id.login));
        assertTrue(main.findViewById(R.id.main_tab1).isShown());
        saveScreen(main, "target/start-screen.png");
    }

    /** 启动命令留下的画面 */
    private static void saveScreen(Activity activity, String path) throws IOException {
        View screen = activity.getWindow().getDecorView();
        // The decor view has a size from setup's layout; Bitmap.createBitmap throws on a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdate() {
        JsonObject latest = server.api(StartApi.class).latest;
        // Version 2 is newer than the 1 the server reports otherwise, which brings up the update
        // dialog.
        latest.addProperty("versionCode", "2");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor("update dialog", () -> splash.getSupportFragmentManager().findFragmentByTag("update") != null);
            DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("update");
            TextView message = dialog.getDialog().findViewById(R.id.dialog_message);
            // The dialog shows the server's description word for word.
            assertEquals(latest.get("description").getAsString(), message.getText().toString());
            Button update = dialog.getDialog().findViewById(R.id.right_button);
            assertEquals("更新", update.getText().toString());

            update.performClick();
            // The update button starts UpdateService, passing the server's downloadUrl as
            // UPDATE_URL.
            Intent download = startedService(UpdateService.class);
            assertEquals(latest.get("downloadUrl").getAsString(), download.getStringExtra("UPDATE_URL"));
        } finally {
            latest.addProperty("versionCode", "1");
        }
    }

    @Test
    public void aLoggedInOwnerWhoPutsOffTheUpdateGetsTheLoggedInMainScreen() {
        login("13800000005", "abc123");
        EventBus.getDefault().removeAllStickyEvents();
        // isInFirst set to false skips the guide, so the splash screen goes straight on after
        // auto-login.
        RuntimeEnvironment.getApplication().getSharedPreferences("CARNEST_CONFIG", Context.MODE_PRIVATE).edit().putBoolean("isInFirst", false).commit();
        JsonObject latest = server.api(StartApi.class).latest;
        latest.addProperty("versionCode", "2");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // 自动登录后要开主界面时，更新提示还开着
            waitFor("update dialog and login", () -> splash.getSupportFragmentManager().findFragmentByTag("update") != null && splash.delayStartPage != null);
            DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("update");
            // The left button puts the update off, and the main screen then opens with the
            // logged-in fragment.
            dialog.getDialog().findViewById(R.id.left_button).performClick();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, waitForStarted(MainActivity.class)).setup().get();
            waitFor("logged-in fragment", () -> main.getSupportFragmentManager().findFragmentById(R.id.main_fragment) instanceof HasLoginedFragment);
        } finally {
            latest.addProperty("versionCode", "1");
        }
    }
}
