/*
 * Robolectric tests read owner 1's wallet through its screens without changing server data, plus
 * owner 4's total on the main screen. openWallet logs in, waits for the main screen's total,
 * clicks the wallet and builds the wallet activity from the started Intent; each test goes on from
 * there to the bills, filter, income, history or top-up screens, building each one from the Intent
 * its click started. bills renders every adapter item through getView and sorts rows into bills
 * and month headers; bars turns a chart's labels and values into strings. The selected bill type
 * in CarnestApplication and the default Locale are JVM-wide, so the tests that depend on them
 * reset or restore them.
 */
package cn.brivafen.o2o.carnest.page.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.brivafen.o2o.carnest.AppTestCase;
import cn.brivafen.o2o.carnest.CarnestApplication;
import cn.brivafen.o2o.carnest.R;
import cn.brivafen.o2o.carnest.page.fragment.DayBenefitFragment;
import cn.brivafen.o2o.carnest.page.fragment.MonthBenefitFragment;
import cn.brivafen.o2o.carnest.page.fragment.YearBenefitFragment;

/** 钱包：余额饼图的各项、账单（分页、按类型筛选）、最新与历史行驶收益、车蛋卡充值（车主 1，只读） */
public class WalletTest extends AppTestCase {

    /** 车主 1 登录，主界面取到钱包总额后点钱包，返回钱包界面 */
    private static PersonalMineWallet openWallet() {
        // Owner 1 logs in, and the main screen is built from the Intent that login returned.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("13800000001", "abc123")).setup().get();
        TextView total = main.findViewById(R.id.totalMoney);
        // The wallet is opened only after the main screen shows the full total, so that the wallet
        // has its data.
        waitFor("wallet total", () -> "200.00".equals(total.getText().toString()));
        main.findViewById(R.id.wallet_touch).performClick();
        return Robolectric.buildActivity(PersonalMineWallet.class, waitForStarted(PersonalMineWallet.class)).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theWalletShowsEachAccountAndItsShare() {
        // The breakdown below adds up: 120.00 + 30.00 + 50.00 = 200.00.
        View root = openWallet().getWindow().getDecorView();
        // 车蛋卡 = 类型 1 与 3，驾驶收益 = 类型 2，积分 = 类型 4 ÷ 100
        assertEquals("200", text(root, R.id.remainingBalance));
        // The balance is split into a whole part and a decimal part starting with the point.
        assertEquals(".00", text(root, R.id.remainingBalanceLittle));
        assertEquals("120.00元", text(root, R.id.wallet_brivafen_card));
        assertEquals("30.00元", text(root, R.id.jiashishouyi_text));
        // The 5000 points are worth 5000 ÷ 100 = 50.00 yuan.
        assertEquals("5000积分(折算50.00元)", text(root, R.id.brivafen_money_text));
        // Each share is the account's part of the total: 120 / 200 = 60%, 30 / 200 = 15%, 50 / 200
        // = 25%.
        assertEquals("60%", text(root, R.id.brivafen_card_percent));
        assertEquals("15%", text(root, R.id.driver_balance));
        assertEquals("25%", text(root, R.id.brivafen_money_percent));
    }

    @Test
    public void theWalletOpensWhereTheDecimalMarkIsAComma() {
        // The first wallet loads the login and data; the second one is built without an Intent
        // under the German locale, where a default number format writes 200,00.
        openWallet();
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            View root = Robolectric.buildActivity(PersonalMineWallet.class).setup().get().getWindow().getDecorView();
            assertEquals("200", text(root, R.id.remainingBalance));
            assertEquals(".00", text(root, R.id.remainingBalanceLittle));
        } finally {
            // Restored even on failure, since the default Locale is shared by every later test.
            Locale.setDefault(before);
        }
    }

    @Test
    public void anOwnerWithFewerThanFourAccountsSeesTheirTotal() {
        // 车主 4 只有车蛋卡与驾驶收益两个账户
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("13800000004", "abc123")).setup().get();
        // Owner 4's total is 45.00 with only two accounts.
        TextView total = main.findViewById(R.id.totalMoney);
        waitFor("wallet total", () -> "45.00".equals(total.getText().toString()));
    }

    /** 账单界面：等到列表里有 count 笔账单，返回各行的 [名称, 金额]（组头为 [月份]） */
    private static List<String[]> bills(PersonalBillActivity screen, int count) {
        ListView list = screen.findViewById(R.id.bill_listView1);
        List<String[]> rows = new ArrayList<String[]>();
        // The body is retried until the count matches, so it rebuilds rows from scratch on each
        // pass.
        waitFor(count + " bills", () -> {
            rows.clear();
            // The list's adapter is a HeaderViewListAdapter because of the footer; unwrapping it
            // leaves only bills and month headers.
            ListAdapter adapter = list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // getView with no convert view renders every item, including those scrolled off
                // screen.
                View row = adapter.getView(i, null, list);
                // Disabled items are month headers and become one-element rows.
                rows.add(adapter.isEnabled(i) ? new String[] { text(row, R.id.bill_title), text(row, R.id.bill_money) } : new String[] { text(row, R.id.bill_month) });
            }
            // Only bills, the two-element rows, count toward the expected number.
            return rows.stream().filter(row -> row.length == 2).count() == count;
        });
        return rows;
    }

    private static ActivityController<PersonalBillActivity> openBills(PersonalMineWallet wallet) {
        // 所选类型是静态的，同一 JVM 里别的测试可能留下：从“所有账单”开始
        CarnestApplication.currentBillSelectedPosition = 0;
        // The wallet's save button opens the bill list.
        wallet.findViewById(R.id.save).performClick();
        return Robolectric.buildActivity(PersonalBillActivity.class, waitForStarted(PersonalBillActivity.class)).setup();
    }

    @Test
    public void billsComeTwentyToAPageByMonthAndTheFilterKeepsOneType() {
        ActivityController<PersonalBillActivity> controller = openBills(openWallet());
        PersonalBillActivity screen = controller.get();
        List<String[]> rows = bills(screen, 20);
        // 6 月与 5 月各 10 笔，从新到旧
        assertEquals(22, rows.size());
        assertEquals("2015年6月", rows.get(0)[0]);
        assertEquals("洗车", rows.get(1)[0]);
        assertEquals("-35.00 元", rows.get(1)[1]);
        assertEquals("+2.50 元", rows.get(2)[1]);
        assertEquals("+100 积分", rows.get(3)[1]);
        assertEquals(1, rows.get(11).length);

        // The title opens the type filter as its own activity.
        screen.findViewById(R.id.module_title_layout_one).performClick();
        PersonalBillFilter filter = Robolectric.buildActivity(PersonalBillFilter.class, waitForStarted(PersonalBillFilter.class)).setup().get();
        ListView items = filter.findViewById(R.id.list_view);
        // List item 2 selects the driving income type.
        shadowOf(items).performItemClick(2);
        // The filter closes itself once a type is picked.
        assertTrue(filter.isFinishing());
        // Pausing and resuming makes the bill screen reload with the new type.
        controller.pause().resume();
        assertEquals("驾驶收益账单", text(screen.getWindow().getDecorView(), R.id.module_title));
        // Four bills remain, and every row is either a month header or a driving income bill.
        for (String[] row : bills(screen, 4)) {
            assertTrue(row.length == 1 || "驾驶收益".equals(row[0]));
        }
    }

    @Test
    public void afterTheLastPageLoadingMoreAddsNothing() {
        PersonalBillActivity screen = openBills(openWallet()).get();
        bills(screen, 20);
        ListView list = screen.findViewById(R.id.bill_listView1);
        // The footer is the last position of the wrapped list; its first child holds the clickable
        // group whose second child is the status text.
        ViewGroup footer = (ViewGroup) ((ViewGroup) ((HeaderViewListAdapter) list.getAdapter()).getView(list.getCount() - 1, null, list)).getChildAt(0);
        footer.performClick();
        // The second page brings the count to 25 bills, and 28 rows means three month headers.
        assertEquals(28, bills(screen, 25).size());
        // 第 3 页是空的：列表不变，底部回到“查看更多”
        footer.performClick();
        // Right after the click the footer shows its loading text.
        assertEquals("正在加载...", ((TextView) footer.getChildAt(1)).getText().toString());
        waitFor("last page", () -> "查看更多".equals(((TextView) footer.getChildAt(1)).getText().toString()));
        // The empty third page leaves the rows unchanged: still 25 bills in 28 rows.
        assertEquals(28, bills(screen, 25).size());
    }

    @Test
    public void theLatestDrivingIncomeShowsYesterdayAndTheTotal() {
        openWallet().findViewById(R.id.driving_revenue_layout).performClick();
        LastdayBenefitActivity screen = Robolectric.buildActivity(LastdayBenefitActivity.class, waitForStarted(LastdayBenefitActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        // The date is yesterday in ISO form after 截至: followed by two spaces.
        waitFor("income date", () -> text(root, R.id.income_time).equals("截至:  " + LocalDate.now().minusDays(1)));
        // Advances the main looper's clock by two seconds, so tasks posted on it with a delay run
        // before the figures are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("3.50", text(root, R.id.dailyBenefit));
        assertEquals("28.20", text(root, R.id.totalbene));
        assertEquals("1", text(root.findViewById(R.id.benefit_detail_two), R.id.benefit_right_num));
        // The number in this row is shown with a trailing space.
        assertEquals("42 ", text(root.findViewById(R.id.benefit_detail_five), R.id.benefit_right_num));
        assertEquals(4.5f, ((RatingBar) root.findViewById(R.id.lastbe_rating)).getRating(), 0f);

        root.findViewById(R.id.lastbe_yuanquan).performClick();
        // The ring image opens the web view on the rules page.
        assertEquals("http://operator.example/rules.html", waitForStarted(CommonWebView.class).getStringExtra("URL"));
    }

    /** 历史收益界面当前那一页的柱状图：等到有数据，返回 标签=数值 */
    private static List<String> bars(HistoryBenefitActivity screen, Class<? extends Fragment> type) {
        waitFor(type.getSimpleName(), () -> {
            // Looks up whichever fragment currently fills the R.id.fragment container.
            Fragment page = screen.getSupportFragmentManager().findFragmentById(R.id.fragment);
            // Waits until that fragment is of the requested type, its view exists and its chart
            // has data.
            return type.isInstance(page) && page.getView() != null && ((BarChart) page.getView().findViewById(R.id.chart1)).getData() != null;
        });
        BarChart chart = screen.getSupportFragmentManager().findFragmentById(R.id.fragment).getView().findViewById(R.id.chart1);
        List<String> bars = new ArrayList<String>();
        // Only the first data set is read.
        BarDataSet set = chart.getData().getDataSetByIndex(0);
        for (int i = 0; i < set.getYVals().size(); i++) {
            // Pairs the i-th x label with the i-th entry's value, for example 05=3.5 for a bar of
            // 3.5 on day 5.
            bars.add(chart.getData().getXVals().get(i) + "=" + set.getYVals().get(i).getVal());
        }
        return bars;
    }

    @Test
    public void theIncomeHistoryShowsYesterdayAndBarsByDayMonthAndYear() {
        openWallet().findViewById(R.id.driving_revenue_layout).performClick();
        LastdayBenefitActivity latest = Robolectric.buildActivity(LastdayBenefitActivity.class, waitForStarted(LastdayBenefitActivity.class)).setup().get();
        // The right image of the latest income screen opens the history.
        latest.findViewById(R.id.right_img).performClick();
        HistoryBenefitActivity screen = Robolectric.buildActivity(HistoryBenefitActivity.class, waitForStarted(HistoryBenefitActivity.class)).setup().get();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        View root = screen.getWindow().getDecorView();
        waitFor("yesterday", () -> text(root, R.id.profit).equals("3.50"));
        // The history date is zero-padded, as in yyyy-MM-dd.
        assertEquals(String.format("%d-%02d-%02d", yesterday.getYear(), yesterday.getMonthValue(), yesterday.getDayOfMonth()), text(root, R.id.history_data));
        assertEquals("42", text(root.findViewById(R.id.tag5), R.id.tv_num));
        // The day chart's labels are two-digit days of the month.
        assertTrue(bars(screen, DayBenefitFragment.class).contains(String.format("%02d=3.5", yesterday.getDayOfMonth())));

        // mTab2 switches to the month chart and mTab1 to the year chart, as the fragment types
        // passed to bars confirm.
        screen.mTab2.performClick();
        assertTrue(bars(screen, MonthBenefitFragment.class).stream().anyMatch(bar -> bar.startsWith(String.format("%02d=", yesterday.getMonthValue()))));
        screen.mTab1.performClick();
        List<String> years = bars(screen, YearBenefitFragment.class);
        assertTrue(years.stream().anyMatch(bar -> bar.startsWith(yesterday.getYear() + "=")));
        // 各年合计即累计收益
        assertEquals(28.2, years.stream().mapToDouble(bar -> Double.parseDouble(bar.substring(bar.indexOf('=') + 1))).sum(), 0.001);
    }

    @Test
    public void aCardTopUpWithinTheLimitRaisesNoWarning() {
        openWallet().findViewById(R.id.rechargeButton).performClick();
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class, waitForStarted(RechargeActivity.class)).setup().get();
        // Toasts are counted before the click instead of checking the latest text, which an
        // earlier toast may have set.
        int toasts = ShadowToast.shownToastCount();
        ((TextView) screen.findViewById(R.id.edt)).setText("2000");
        // 2000 is exactly the limit and must raise no toast.
        screen.findViewById(R.id.recharge_next).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void aCardTopUpOfZeroNoNumberOrOverTwoThousandIsRefused() {
        // Built straight from an empty Intent, without logging in, since only input checks are
        // tested.
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class, new Intent()).setup().get();
        ((TextView) screen.findViewById(R.id.edt)).setText("0");
        screen.findViewById(R.id.recharge_next).performClick();
        // A zero amount is refused as a bad input.
        assertEquals("充值金额输入错误!", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.edt)).setText("2000.01");
        screen.findViewById(R.id.recharge_next).performClick();
        // One cent over 2000 gives the over-limit message.
        assertEquals("充值金额超过上限!", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.edt)).setText(".");
        screen.findViewById(R.id.recharge_next).performClick();
        // A lone point is not a number and gives the same bad-input message as zero.
        assertEquals("充值金额输入错误!", ShadowToast.getTextOfLatestToast());
    }
}
