/*
 * Drives the message centre end to end under Robolectric, mostly by logging in, clicking one of
 * the personal centre's message slots and building MessageActivity from the intent that click
 * started. Helpers reach into the pager's MessageDetailFragment for a tab's XListView. They count
 * data rows by subtracting header and footer views, and render rows through the adapter to read
 * titles and unread marks. Server state is read from the stub store's notices, and unread counts
 * from the "message" broadcasts the app sends. Loading is asynchronous, so most checks poll with
 * waitFor. The push test sends the push SDK's feedback broadcasts itself.
 */
package cn.brivafen.o2o.carnest.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.brivafen.o2o.carnest.AppTestCase;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.page.fragment.MessageDetailFragment;
import cn.brivafen.o2o.carnest.page.view.XListView;

/** 消息：个人中心的消息栏进入，按类浏览、标为已读、全部已读、看一条、推送消息 */
public class MessageTest extends AppTestCase {

    @Test
    public void browseAllThenTheUnreadCarMessagesAndPullDownForTheUnreadCount() {
        // Slot 0 opens "view all messages", so pager tab 0 lists every type.
        MessageActivity screen = openMessages("13800000001", 0);
        XListView all = list(screen, 0);
        // The first page holds ten rows; a later page adds two more, as
        // loadingMoreStopsAtTheLastPage shows.
        waitFor("first page", () -> rows(all) == 10);
        assertEquals("洗车订单已完成", title(all, 1));
        // iv_msg_tag is the unread mark: INVISIBLE on row 1 means that notice is read, VISIBLE on
        // row 2 means it is unread.
        assertEquals(View.INVISIBLE, row(all, 1).findViewById(R.id.iv_msg_tag).getVisibility());
        assertEquals(View.VISIBLE, row(all, 2).findViewById(R.id.iv_msg_tag).getVisibility());

        ((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(1).performClick();
        // Tab 1 holds only the unread messages of the car type, three for this owner, so position
        // 3 is the last of them.
        XListView car = list(screen, 1);
        waitFor("unread car messages", () -> rows(car) == 3);
        assertEquals("车辆异常震动", title(car, 3));

        // Pulling the all list down refreshes it, and the screen then broadcasts the unread count,
        // which is 5 for this owner.
        pullDown(all);
        waitFor("unread count", () -> unreadCount() == 5);
    }

    @Test
    public void aTypeWithoutUnreadMessagesShowsTheHint() {
        // Slot 3 opens on the wallet tab, and the title bar shows that type's name.
        MessageActivity screen = openMessages("13800000001", 3);
        assertEquals("钱包消息", ((TextView) screen.findViewById(R.id.module_title_layout).findViewById(R.id.module_title)).getText().toString());
        XListView wallet = list(screen, 3);
        pullDown(wallet);
        // Waiting for the count broadcast makes sure the refresh reply was handled before the
        // visibility checks.
        waitFor("reply", () -> unreadCount() == 5);
        // With no unread wallet messages the list hides and a hint view in the same parent shows
        // the empty text.
        assertEquals(View.INVISIBLE, wallet.getVisibility());
        View hint = ((View) wallet.getParent()).findViewById(R.id.no_order_message);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("亲，没有未读消息哦！", ((TextView) hint.findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void loadingMoreStopsAtTheLastPage() {
        XListView all = list(openMessages("13800000001", 0), 0);
        waitFor("first page", () -> rows(all) == 10);
        // Clicking the label's parent row asks for the next page.
        TextView more = footer(all);
        ((View) more.getParent()).performClick();
        // The first ten plus the two on the second page give 12 rows; position 12 is the last of
        // them.
        waitFor("second page", () -> rows(all) == 12);
        assertEquals("车蛋已激活", title(all, 12));
        // The label goes back to "查看更多" once the load ends, so the next click starts a new
        // request.
        waitFor("loaded", () -> "查看更多".equals(more.getText().toString()));
        ((View) more.getParent()).performClick();
        // The label switches to the loading text as soon as the row is clicked.
        assertEquals("正在加载...", more.getText().toString());
        // The third page comes back empty: the label resets and the row count stays at 12.
        waitFor("empty page", () -> "查看更多".equals(more.getText().toString()));
        assertEquals(12, rows(all));
    }

    @Test
    public void readAMessageFromTheList() {
        XListView all = list(openMessages("13800000001", 0), 0);
        waitFor("first page", () -> rows(all) == 10);
        // The adapter also holds header and footer views, so data rows start at position 1 here,
        // as in row and title.
        all.performItemClick(row(all, 1), 1, 0);
        // The detail screen is built from the intent the list click started.
        MessageDetailAcitivity detail = Robolectric.buildActivity(MessageDetailAcitivity.class,
                waitForStarted(MessageDetailAcitivity.class)).setup().get();
        assertEquals("洗车订单已完成", text(detail, R.id.message_summary));
        assertEquals("服务消息", text(detail, R.id.message_type));
        assertEquals("您在南山精洗店的洗车服务已完成，欢迎评价。", text(detail, R.id.message_content));
        // Notice 101 was already shown as read in the list, and its server status is still 1 after
        // opening it.
        assertEquals(1, notice(101).get("noticeInfoStatus").getAsInt());
    }

    @Test
    public void openingAnUnreadMessageMarksItRead() {
        // Slot 4 opens on the activity type, where this owner has two unread messages.
        XListView activity = list(openMessages("13800000007", 4), 4);
        waitFor("unread activity messages", () -> rows(activity) == 2);
        View row = row(activity, 1);
        activity.performItemClick(row, 1, 0);
        waitForStarted(MessageDetailAcitivity.class);
        // The unread mark clears on the row right after the click, before the server confirms.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_msg_tag).getVisibility());
        // The server side is marked read asynchronously, so its status is polled.
        waitFor("read on the server", () -> notice(701).get("noticeInfoStatus").getAsInt() == 1);

        pullDown(activity);
        // The tab lists only unread messages, so after the refresh the one just read is gone,
        // leaving one row.
        waitFor("only the other one is unread", () -> rows(activity) == 1);
        assertEquals("周末洗车特惠", title(activity, 1));
        // Any count at all (>= 0) only waits for the refresh to finish; the exact number is not
        // checked here.
        waitFor("unread count", () -> unreadCount() >= 0);
    }

    @Test
    public void markAllReadMarksTheTypeOnly() {
        MessageActivity screen = openMessages("13800000007", 2);
        XListView service = list(screen, 2);
        waitFor("unread service messages", () -> rows(service) == 2);
        // The navigation bar's mark-all button is clicked while the service tab is the current
        // one.
        screen.getNavigationController().getMessageAllStatus().performClick();
        waitFor("read on the server", () -> notice(702).get("noticeInfoStatus").getAsInt() == 1
                && notice(705).get("noticeInfoStatus").getAsInt() == 1);
        assertEquals(View.INVISIBLE, row(service, 2).findViewById(R.id.iv_msg_tag).getVisibility());
        // Notices 704 and 706 belong to the same owner under other types and must stay unread (0).
        assertEquals(0, notice(704).get("noticeInfoStatus").getAsInt());
        assertEquals(0, notice(706).get("noticeInfoStatus").getAsInt());
    }

    @Test
    public void aClickedPushNotificationOpensTheStoredMessage() {
        // The "showed" receipt carries custom content with the message type, which the clicked
        // receipt later relies on.
        Intent showed = push("showed");
        showed.putExtra("xg_custom_content", "{\"messageType\":\"活动消息\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(showed);
        // Idling the main looper handles the "showed" broadcast before the "clicked" one is sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RuntimeEnvironment.getApplication().sendBroadcast(push("clicked"));
        // After the click the app broadcasts "message" with readMessage set to 1; the poll looks
        // for any such intent recorded so far.
        waitFor("read broadcast", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "message".equals(i.getAction()) && i.getIntExtra("readMessage", 0) == 1));

        // 信鸽 SDK 点击通知时用点击的附加项打开 MessageDetailAcitivity
        MessageDetailAcitivity detail = Robolectric.buildActivity(MessageDetailAcitivity.class, push("clicked")).setup().get();
        // Summary and content come from the push title and content; the type comes from the custom
        // content of the "showed" receipt.
        assertEquals("周末洗车特惠", text(detail, R.id.message_summary));
        assertEquals("周末到店洗车仅需19.9元。", text(detail, R.id.message_content));
        assertEquals("活动消息", text(detail, R.id.message_type));
        // Only the yyyy-MM-dd HH:mm:ss shape of the time is checked, not its value.
        assertTrue(text(detail, R.id.message_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    /** 登录后从个人中心的消息栏进入：0 是“查看全部消息”，1..4 是车辆、服务、钱包、活动 */
    private static MessageActivity openMessages(String ownerTel, int slot) {
        // Every test account here uses the same password.
        login(ownerTel, "abc123");
        PersonalMineActivity mine = Robolectric.buildActivity(PersonalMineActivity.class).setup().get();
        View block = mine.findViewById(R.id.three_mine_ide_message);
        // The index is the slot argument: 0 is the "all" entry and 1 to 4 the four types; any
        // other value throws ArrayIndexOutOfBoundsException.
        int[] slots = { R.id.mine_fg_ide, R.id.ide_one, R.id.ide_two, R.id.ide_three, R.id.ide_four };
        block.findViewById(slots[slot]).performClick();
        // waitForStarted returns the intent the click started, and the screen is built from it.
        return Robolectric.buildActivity(MessageActivity.class, waitForStarted(MessageActivity.class)).setup().get();
    }

    private static XListView list(MessageActivity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.pager);
        // Takes the tab's fragment from the pager's FragmentPagerAdapter; the list is found in
        // that fragment's view.
        MessageDetailFragment fragment = (MessageDetailFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return fragment.getView().findViewById(R.id.listview);
    }

    private static int rows(XListView list) {
        // For example, 10 data rows plus one header and one footer give a count of 12, and 12 - 1
        // - 1 = 10.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(XListView list, int position) {
        // Renders a fresh view for the adapter position, header included, instead of reading an
        // on-screen child, so rows not laid out still work.
        return list.getAdapter().getView(position, null, list);
    }

    private static String title(XListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_msg_title)).getText().toString();
    }

    /** 底部“查看更多”的文字 */
    private static TextView footer(XListView list) {
        // The footer is the adapter's last position; the second child of its first child group is
        // the label.
        ViewGroup footer = (ViewGroup) ((HeaderViewListAdapter) list.getAdapter()).getView(list.getCount() - 1, null, list);
        return (TextView) ((ViewGroup) footer.getChildAt(0)).getChildAt(1);
    }

    /** 手指从列表顶上往下拉再松开 */
    private static void pullDown(XListView list) {
        // A drag from y=10 down to y=400 (390 px) at event times 0, 10 and 20 ms, followed by the
        // release.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    /** 下拉刷新后界面广播的未读数，还没有时为 -1 */
    private static int unreadCount() {
        // Of all recorded "message" broadcasts that carry getMsgNumber, reduce((a, b) -> b) keeps
        // the last one; when there is none the result is -1.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "message".equals(i.getAction()) && i.hasExtra("getMsgNumber"))
                .mapToInt(i -> i.getIntExtra("getMsgNumber", -1)).reduce((a, b) -> b).orElse(-1);
    }

    private static com.google.gson.JsonObject notice(int noticeInfoSeq) {
        // Reads the notice as the stub server stores it now, so reads made by the app show up
        // here.
        return server.store.find("notices", "noticeInfoSeq", noticeInfoSeq);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** 信鸽推送的回执广播：一条已展示或被打开的通知 */
    private static Intent push(String type) {
        // All receipts share message id 9001 and the same title, content and target screen, so
        // "showed" and "clicked" describe one notification.
        Intent intent = new Intent("com.tencent.android.tpush.action.FEEDBACK");
        intent.putExtra("xg_type", type);
        intent.putExtra("xg_msg_id", 9001L);
        intent.putExtra("xg_action_type", 0);
        intent.putExtra("xg_title", "周末洗车特惠");
        intent.putExtra("xg_content", "周末到店洗车仅需19.9元。");
        intent.putExtra("xg_activity", MessageDetailAcitivity.class.getName());
        return intent;
    }
}
