/*
 * Covers the news tab: MainActivity's third tab starts CarOwnerFamilyActivity, whose pager has six
 * feed pages. feed selects a page and polls the support fragment manager under the
 * FragmentPagerAdapter tag "android:switcher:<pager id>:<position>" until that page's listview has
 * an adapter. Rows are then rendered through the adapter. The tests check date-group headers, item
 * text, picture loading, the placeholder when there is no picture, and that clicking an item opens
 * CommonWebView with its link.
 */
package cn.brivafen.o2o.carnest.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.brivafen.o2o.carnest.AppTestCase;
import cn.brivafen.o2o.carnest.R;

/** 资讯：主界面的“资讯”标签打开六个栏目，各页按日期分组，点一条打开网页 */
public class NewsTest extends AppTestCase {

    /** 第 position 页的列表，等到它的源已显示 */
    private static ListView feed(CarOwnerFamilyActivity screen, int position) {
        ViewPager pager = screen.findViewById(R.id.pager);
        // Passing false skips the smooth scroll, so the page is selected right away.
        pager.setCurrentItem(position, false);
        // The tag FragmentPagerAdapter gives its pages, built from the pager's id and the
        // position.
        String tag = "android:switcher:" + R.id.pager + ":" + position;
        waitFor("feed " + position, () -> {
            Fragment page = screen.getSupportFragmentManager().findFragmentByTag(tag);
            return page != null && page.getView() != null && ((ListView) page.getView().findViewById(R.id.listview)).getAdapter() != null;
        });
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.listview);
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void theNewsTabShowsEachFeedByDateAndOpensAnItem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab3).performClick();
        CarOwnerFamilyActivity screen = Robolectric.buildActivity(CarOwnerFamilyActivity.class, waitForStarted(CarOwnerFamilyActivity.class)).setup().get();
        assertEquals(6, ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount());

        ListView news = feed(screen, 0);
        // 新的日期在前：组头、两条、组头、两条
        assertEquals(6, news.getAdapter().getCount());
        // Position 0 is the newest group's header with the "更新时间： " prefix; positions 1 and 2 are
        // its items and 3 is the next header.
        assertEquals("更新时间： 2015-06-05", text(news, 0, R.id.bill_month));
        assertEquals("最新资讯第1条", text(news, 1, R.id.title));
        assertEquals("最新资讯第1条的摘要。", text(news, 1, R.id.content));
        assertEquals("更新时间： 2015-06-04", text(news, 3, R.id.bill_month));
        ImageView image = news.getAdapter().getView(1, null, news).findViewById(R.id.image);
        // The picture loads asynchronously; a bitmap 8 px wide shows it has replaced whatever the
        // row started with.
        waitFor("news picture", () -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8);

        // Position 2 is the second item of the newest group, whose link ends in 2.html.
        news.getAdapter().getView(2, null, news).performClick();
        Intent web = waitForStarted(CommonWebView.class);
        assertEquals("http://news.16888.com/a/2015/0605/2.html", web.getStringExtra("URL"));
        assertEquals("车蛋资讯", web.getStringExtra("WEB_TITLE"));
        CommonWebView page = Robolectric.buildActivity(CommonWebView.class, web).setup().get();
        // The web view loads the link with a numeric "?t=" query appended.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().matches("http://news\\.16888\\.com/a/2015/0605/2\\.html\\?t=\\d+"));

        // Position 5 is the last of the six pages.
        ListView guide = feed(screen, 5);
        assertEquals("导购资讯第1条", text(guide, 1, R.id.title));
    }

    @Test
    public void anItemWithoutAPictureKeepsThePlaceholder() {
        // The screen can also be built directly, without going through MainActivity.
        CarOwnerFamilyActivity screen = Robolectric.buildActivity(CarOwnerFamilyActivity.class).setup().get();
        ListView news = feed(screen, 0);
        // Position 4 is the first item of the second date group, the feed's third item.
        View row = news.getAdapter().getView(4, null, news);
        // 描述里没有 <img src='…'>，只有 border='0' 的表格
        assertEquals("最新资讯第3条：暂无配图。", ((TextView) row.findViewById(R.id.content)).getText().toString());
        // No picture was found in the description, yet the row still shows a drawable: the
        // placeholder.
        assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
    }
}
