package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * 钱包、账单、行驶收益的接口。
 * 表 accounts（车主的各账户余额）、bills（账单，dealTime 为 yyyy-MM-dd HH:mm:ss）、
 * income（每日行驶收益，daysAgo 为今天之前的天数，按今天算出日期）。
 */
public class WalletApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;

    WalletApi(StubServer server) {
        store = server.store;
        // 各账户：accountType 1..4 与余额
        server.route("GET", "account/wallet/{carOwnerSeq}", request -> {
            JsonArray accounts = new JsonArray();
            for (JsonObject row : store.all("accounts", "carOwnerSeq", request.param("carOwnerSeq"))) {
                JsonObject account = new JsonObject();
                account.add("accountType", row.get("accountType"));
                account.add("accountBalance", row.get("accountBalance"));
                accounts.add(account);
            }
            return server.ok(accounts);
        });
        // 账单按时间从新到旧，第 page 页（从 1 起）的 rows 条
        server.route("POST", "account/wallet/bill", request -> {
            JsonObject body = request.object();
            int page = body.get("page").getAsInt();
            int rows = body.get("rows").getAsInt();
            List<JsonObject> bills = new ArrayList<JsonObject>(store.all("bills", "carOwnerSeq", body.get("carOwnerSeq").getAsString()));
            bills.sort(Comparator.comparing((JsonObject bill) -> bill.get("dealTime").getAsString()).reversed());
            JsonArray dataList = new JsonArray();
            for (int i = (page - 1) * rows; i >= 0 && i < Math.min(bills.size(), page * rows); i++) {
                JsonObject bill = bills.get(i).deepCopy();
                bill.remove("carOwnerSeq");
                bill.addProperty("dealTime", millis(LocalDateTime.parse(bill.get("dealTime").getAsString(), TIME)));
                dataList.add(bill);
            }
            JsonObject data = new JsonObject();
            data.add("dataList", dataList);
            return server.ok(data);
        });
        // 最新一天的收益与累计收益
        server.route("GET", "driveIncome/{carOwnerSeq}", request -> {
            List<JsonObject> days = days(request.param("carOwnerSeq"));
            JsonArray latest = new JsonArray();
            if (!days.isEmpty()) {
                latest.add(days.get(days.size() - 1));
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalIncomeAmount", sum(days).toPlainString());
            data.add("driveIncome", latest);
            return server.ok(data);
        });
        // 某一天的驾驶数据
        server.route("GET", "driveIncome/history/{year}/{month}/{day}/{carOwnerSeq}", request -> {
            LocalDate date = LocalDate.of(number(request, "year"), number(request, "month"), number(request, "day"));
            JsonArray found = new JsonArray();
            for (JsonObject day : days(request.param("carOwnerSeq"))) {
                if (date(day).equals(date)) {
                    found.add(day);
                }
            }
            return server.ok(income(found));
        });
        // 一个月里每天的收益
        server.route("GET", "driveIncome/history/{year}/{month}/{carOwnerSeq}", request -> server.ok(income(totals(request, "statDay",
                date -> date.getYear() == number(request, "year") && date.getMonthValue() == number(request, "month") ? String.format("%02d", date.getDayOfMonth()) : null))));
        // 一年里每月的收益
        server.route("GET", "driveIncome/history/{year}/{carOwnerSeq}", request -> server.ok(income(totals(request, "statMonth",
                date -> date.getYear() == number(request, "year") ? String.format("%02d", date.getMonthValue()) : null))));
        // 每年的收益
        server.route("GET", "driveIncome/history/{carOwnerSeq}", request -> server.ok(income(totals(request, "statYear",
                date -> String.valueOf(date.getYear())))));
    }

    /** 车主的每日收益（副本），按日期从早到晚；incomeTime 为当天零点的毫秒数（字符串） */
    private List<JsonObject> days(String carOwnerSeq) {
        List<JsonObject> days = new ArrayList<JsonObject>();
        for (JsonObject row : store.all("income", "carOwnerSeq", carOwnerSeq)) {
            JsonObject day = row.deepCopy();
            day.addProperty("incomeTime", String.valueOf(millis(date(row).atStartOfDay())));
            days.add(day);
        }
        days.sort(Comparator.comparing(WalletApi::date));
        return days;
    }

    /** 按 key 函数给出的统计段（null 为不计入）合计收益，段名升序 */
    private JsonArray totals(StubServer.Request request, String name, Function<LocalDate, String> key) {
        Map<String, List<JsonObject>> groups = new TreeMap<String, List<JsonObject>>();
        for (JsonObject day : days(request.param("carOwnerSeq"))) {
            String group = key.apply(date(day));
            if (group != null) {
                groups.computeIfAbsent(group, k -> new ArrayList<JsonObject>()).add(day);
            }
        }
        JsonArray totals = new JsonArray();
        groups.forEach((group, days) -> {
            JsonObject total = new JsonObject();
            total.addProperty(name, group);
            total.addProperty("incomeAmount", sum(days).toPlainString());
            totals.add(total);
        });
        return totals;
    }

    private static LocalDate date(JsonObject income) {
        return LocalDate.now().minusDays(income.get("daysAgo").getAsLong());
    }

    private static BigDecimal sum(List<JsonObject> days) {
        BigDecimal sum = new BigDecimal("0.00");
        for (JsonObject day : days) {
            sum = sum.add(day.get("incomeAmount").getAsBigDecimal());
        }
        return sum.setScale(2);
    }

    private static int number(StubServer.Request request, String name) {
        return Integer.parseInt(request.param(name));
    }

    private static long millis(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static JsonObject income(JsonArray driveIncome) {
        JsonObject data = new JsonObject();
        data.add("driveIncome", driveIncome);
        return data;
    }
}
