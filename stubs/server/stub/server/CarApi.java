package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 爱车：车况、位置、一键检测、驾驶详情的接口。
 * 数据：carReadings（车蛋上传的读数，每辆车最后一行最新）、carTrips（行程，day 0 今天、-1 昨天）、
 * faultCodes（故障码字典）、carFaults（每辆车当前的故障码）。
 */
public class CarApi {

    /** 检测项目，与应用的 CarCheckArray 同序 */
    static final String[] SYSTEMS = { "发动机系统", "变速箱系统", "防抱死制动系统", "安全气囊系统", "车身控制系统", "空调系统",
            "转向助力系统", "仪表系统", "排放控制系统", "点火系统", "燃油喷射系统", "冷却系统", "电源充电系统", "防盗系统", "胎压监测系统",
            "车载网络系统" };

    /** 驾驶行为：行程里的字段、扣分、建议、技巧 */
    static final String[][] HABITS = {
            { "acce", "2", "急加速%d次，起步和超车时请平缓加油", "起步时缓踩油门，提前观察路况，既省油又减少磨损。" },
            { "dece", "2", "急刹车%d次，请与前车保持安全距离", "跟车保持两秒以上车距，提前松油滑行，少踩急刹。" },
            { "turn", "2", "急转弯%d次，转弯前请先减速", "入弯前减速，弯中稳住方向和油门，出弯再加速。" },
            { "overspeedTimes", "3", "超速%d次，请遵守限速", "留意限速标志，车速平稳更安全也更省油。" },
            { "idling", "0.2", "怠速%d分钟，停车等候请熄火", "停车超过一分钟时熄火，可减少油耗和积碳。" } };

    CarApi(StubServer server) {
        Store store = server.store;
        // 今日车况：最新读数，加上今天行程的里程和油耗、当前故障码个数
        server.route("GET", "carSituation/today/{car}", request -> {
            JsonObject reading = latest(store, request.param("car"));
            if (reading == null) {
                return server.ok(null);
            }
            JsonObject today = reading.deepCopy();
            double mileage = 0, fuel = 0;
            for (JsonObject trip : trips(store, request.param("car"), 0)) {
                mileage += trip.get("mileage").getAsDouble();
                fuel += trip.get("fuel").getAsDouble();
            }
            today.addProperty("tripObdMileage", Math.round(mileage * 10) / 10.0);
            today.addProperty("tripFuel", Math.round(fuel * 100) / 100.0);
            today.addProperty("faultAmount", store.all("carFaults", "carInfoSeq", request.param("car")).size());
            return server.ok(today);
        });
        // 最新位置（WGS-84）和车蛋的工作状态
        server.route("GET", "carSituation/last/{car}", request -> {
            JsonObject reading = latest(store, request.param("car"));
            if (reading == null) {
                return server.ok(null);
            }
            JsonObject car = store.find("cars", "carInfoSeq", request.param("car"));
            JsonObject device = store.find("devices", "carOwnerSeq", car.get("carOwnerSeq").getAsString());
            if (device == null) {
                return server.ok(null);
            }
            JsonObject state = new JsonObject();
            state.add("carInfoSeq", car.get("carInfoSeq"));
            state.add("brivafenWorkStatus", device.get("brivafenWorkStatus"));
            state.add("gpsUploadLa", reading.get("gpsUploadLa"));
            state.add("gpsUploadLo", reading.get("gpsUploadLo"));
            return server.ok(state);
        });
        // 高德坐标转换（无信封）：locations 为 "经度,纬度"，GPS 坐标转为火星坐标
        server.route("GET", "/v3/assistant/coordinate/convert", request -> {
            // AMap's service also reads key and coordsys and accepts several points separated by
            // "|". Here key and coordsys are ignored, the input is always treated as GPS, and only
            // one "lng,lat" point is read.
            String[] point = request.query.get("locations").split(",");
            double[] gcj = toGcj(Double.parseDouble(point[1]), Double.parseDouble(point[0]));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", "1");
            reply.addProperty("info", "ok");
            reply.addProperty("infocode", "10000");
            reply.addProperty("locations", String.format("%.6f,%.6f", gcj[1], gcj[0]));
            return server.json(reply);
        });
        // 一键检测：按检测项目列出车上的故障码（码 -> 系统名），A 级故障扣 15 分、其余扣 5 分
        server.route("GET", "faultNotice/check/{car}", request -> {
            List<JsonObject> faults = new ArrayList<JsonObject>();
            for (JsonObject row : store.all("carFaults", "carInfoSeq", request.param("car"))) {
                faults.add(store.find("faultCodes", "faultCode", row.get("faultCode").getAsString()));
            }
            JsonArray items = new JsonArray();
            int score = 100;
            String level = "";
            for (String system : SYSTEMS) {
                JsonObject item = new JsonObject();
                for (JsonObject fault : faults) {
                    if (fault.get("systemName").getAsString().equals(system)) {
                        item.addProperty(fault.get("faultCode").getAsString(), system);
                    }
                }
                items.add(item);
            }
            for (JsonObject fault : faults) {
                boolean serious = fault.get("level").getAsString().equals("A");
                score -= serious ? 15 : 5;
                level = serious || level.equals("A") ? "A" : "B";
            }
            JsonObject result = new JsonObject();
            result.addProperty("describe", faults.isEmpty() ? "未发现故障，车况良好" : "发现" + faults.size() + "个故障码，请尽快检修");
            result.add("checkedItems", items);
            result.addProperty("score", Math.max(score, 0));
            result.addProperty("level", level);
            return server.ok(result);
        });
        // 故障详情：逗号分隔的故障码
        server.route("GET", "faultNotice/faultDetail/{keys}", request -> {
            JsonArray details = new JsonArray();
            for (String code : request.param("keys").split(",")) {
                JsonObject fault = store.find("faultCodes", "faultCode", code);
                if (fault != null) {
                    JsonObject detail = fault.deepCopy();
                    detail.remove("level");
                    details.add(detail);
                }
            }
            return server.ok(details);
        });
        // 昨日驾驶详情：由昨天的行程汇总，得分按驾驶行为扣分，建议针对扣分最多的行为；昨天没开车时 data 为空串
        server.route("GET", "drive/driveDetail/{car}", request -> {
            List<JsonObject> trips = trips(store, request.param("car"), -1);
            if (trips.isEmpty()) {
                return server.ok("");
            }
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, -1);
            JsonObject record = new JsonObject();
            JsonArray loops = new JsonArray();
            double mileage = 0, minutes = 0, overspeedTime = 0, penalty = 0;
            int maxSpeed = 0;
            double[] counts = new double[HABITS.length];
            for (JsonObject trip : trips) {
                long on = time(day, trip.get("accOn").getAsString()), off = time(day, trip.get("accOff").getAsString());
                mileage += trip.get("mileage").getAsDouble();
                minutes += (off - on) / 60000.0;
                overspeedTime += trip.get("overspeedTime").getAsDouble();
                maxSpeed = Math.max(maxSpeed, trip.get("maxSpeed").getAsInt());
                int tripPenalty = 0;
                for (int i = 0; i < HABITS.length; i++) {
                    counts[i] += trip.get(HABITS[i][0]).getAsInt();
                    tripPenalty += (int) (trip.get(HABITS[i][0]).getAsInt() * Double.parseDouble(HABITS[i][1]));
                }
                JsonObject loop = new JsonObject();
                loop.addProperty("accOnTime", on);
                loop.addProperty("accOffTime", off);
                loop.add("tripAcceTimes", trip.get("acce"));
                loop.add("tripDeceTimes", trip.get("dece"));
                loop.add("tripTurnTimes", trip.get("turn"));
                loop.add("tripIdlingTime", trip.get("idling"));
                loop.add("tripObdMileage", trip.get("mileage"));
                loop.addProperty("tripScore", Math.max(100 - tripPenalty, 0));
                loops.add(loop);
            }
            int worst = 0;
            for (int i = 0; i < HABITS.length; i++) {
                penalty += counts[i] * Double.parseDouble(HABITS[i][1]);
                if (counts[i] * Double.parseDouble(HABITS[i][1]) > counts[worst] * Double.parseDouble(HABITS[worst][1])) {
                    worst = i;
                }
            }
            int score = Math.max(100 - (int) penalty, 0);
            record.addProperty("formatDay", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
            record.addProperty("dailyMileage", mileage);
            record.addProperty("tripAvgSpeed", mileage / (minutes / 60));
            record.addProperty("tripMaxSpeed", maxSpeed);
            record.addProperty("dailyOverspeedTime", overspeedTime);
            record.addProperty("dailyOverspeedTimes", (int) counts[3]);
            record.addProperty("dailyAcceTimes", (int) counts[0]);
            record.addProperty("dailyDeceTimes", (int) counts[1]);
            record.addProperty("dailyTurnTimes", (int) counts[2]);
            record.addProperty("dailyIdlingTime", (int) counts[4]);
            record.addProperty("dailyScore", score);
            JsonObject detail = new JsonObject();
            detail.add("dailyDriveRecord", record);
            detail.addProperty("dailyStarLevel", Math.round(score / 10.0) / 2.0);
            boolean good = score == 100;
            detail.addProperty("advice", good ? "驾驶习惯良好，继续保持" : String.format(HABITS[worst][2], (int) counts[worst]));
            detail.addProperty("skill", good ? "保持平稳驾驶，注意定期保养。" : HABITS[worst][3]);
            detail.add("driveLoop", loops);
            return server.ok(detail);
        });
    }

    /** 车蛋最后上传的读数，没有时为 null */
    private static JsonObject latest(Store store, String car) {
        List<JsonObject> readings = store.all("carReadings", "carInfoSeq", car);
        return readings.isEmpty() ? null : readings.get(readings.size() - 1);
    }

    /** 某天（0 今天，-1 昨天）的行程 */
    private static List<JsonObject> trips(Store store, String car, int day) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject trip : store.all("carTrips", "carInfoSeq", car)) {
            if (trip.get("day").getAsInt() == day) {
                found.add(trip);
            }
        }
        return found;
    }

    /** 当天 HH:mm 的毫秒时间 */
    private static long time(Calendar day, String clock) {
        Calendar at = (Calendar) day.clone();
        at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(clock.substring(0, 2)));
        at.set(Calendar.MINUTE, Integer.parseInt(clock.substring(3)));
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        return at.getTimeInMillis();
    }

    /** WGS-84 转 GCJ-02（克拉索夫斯基椭球）；国外的点不偏移 */
    static double[] toGcj(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[] { lat, lng };
        }
        double a = 6378245.0, ee = 0.00669342162296594323;
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        double wave = (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        dLat += wave + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        dLng += wave + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = dLat * 180.0 / (a * (1 - ee) / (magic * sqrtMagic) * Math.PI);
        dLng = dLng * 180.0 / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[] { lat + dLat, lng + dLng };
    }
}
