package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 应用里走不到的旧界面用的接口：车险购买、原生订单列表与卡券、违章代办订单详情、预约车蛋与更换驾驶证、一键救援、服务详情。
 * 表 insurancePackages（套餐）、insurances（套餐里的险种，amounts 为可选保额）、insuranceSellers（保险公司，rate 保费率，
 * discount 车蛋价折扣）、carInsurance（车主车险到期日）、serviceOrders（服务订单，serviceForm 3 为卡券，
 * serviceOrderStatus 15 待付款、30 待评价、35 已完成；违章代办单的 carEndorsementSeqs 指向表 violations）、
 * sosSellers（救援商家，type 救援类别，la/lo 位置）、sosOrders（救援单与进度）、services（商家服务）。
 */
public class LeftoverApi {

    /** 收到的预约（预约车蛋），应答里的 data 是它的序号 */
    public final List<JsonObject> bookings = new ArrayList<JsonObject>();

    LeftoverApi(StubServer server) {
        Store store = server.store;
        // 车险：可用余额（车蛋卡）、到期日、推荐套餐
        server.route("GET", "BrivafenService/carInsurance/{carOwnerSeq}", request -> {
            JsonObject policy = store.find("carInsurance", "carOwnerSeq", request.param("carOwnerSeq"));
            JsonObject data = new JsonObject();
            data.addProperty("balance", balance(store, request.param("carOwnerSeq"), 1));
            data.addProperty("expireDate", policy == null ? "" : policy.get("expireDate").getAsString());
            data.add("recommend", server.gson.toJsonTree(store.table("insurancePackages")));
            return server.ok(data);
        });
        server.route("GET", "BrivafenService/insurancePackageDetail/{carOwnerSeq}/{insurancePackSeq}", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : store.all("insurances", "insurancePackSeq", request.param("insurancePackSeq"))) {
                JsonObject insurance = row.deepCopy();
                insurance.remove("amounts");
                list.add(insurance);
            }
            return server.ok(list);
        });
        server.route("GET", "BrivafenService/getInsuranceAmount/{insuranceSeq}", request -> {
            JsonObject insurance = store.find("insurances", "insuranceSeq", request.param("insuranceSeq"));
            if (insurance == null) {
                return server.fail("险种不存在");
            }
            JsonArray list = new JsonArray();
            insurance.getAsJsonArray("amounts").forEach(amount -> {
                JsonObject row = new JsonObject();
                row.add("insurAmount", amount);
                list.add(row);
            });
            return server.ok(list);
        });
        // 各保险公司按车价报保费，车蛋价打折
        server.route("POST", "BrivafenService/getAvailableSellerAmount", request -> {
            double carPrice = request.object().get("carPrice").getAsDouble();
            JsonArray list = new JsonArray();
            for (JsonObject seller : store.table("insuranceSellers")) {
                long amount = Math.round(carPrice * seller.get("rate").getAsDouble());
                JsonObject row = new JsonObject();
                row.addProperty("sellerName", seller.get("sellerName").getAsString());
                row.addProperty("insurAmount", amount);
                row.addProperty("brivafenAmount", Math.round(amount * seller.get("discount").getAsDouble()));
                list.add(row);
            }
            return server.ok(list);
        });
        // 订单确认：车主昵称、车牌、驾驶收益（账户 2）、积分（4）、车蛋卡（1）
        server.route("GET", "BrivafenService/confirmOrder/{carOwnerSeq}", request -> {
            String owner = request.param("carOwnerSeq");
            JsonObject car = store.ownCar(owner);
            JsonObject data = new JsonObject();
            data.add("ownerName", store.find("owners", "carOwnerSeq", owner).get("ownerNickName"));
            data.add("carId", car == null ? null : car.get("carId"));
            data.addProperty("driveBalance", balance(store, owner, 2));
            data.addProperty("creditBalance", balance(store, owner, 4));
            data.addProperty("brivafenBalance", balance(store, owner, 1));
            return server.ok(data);
        });
        // 订单列表：status 0 全部、1 待付款、2 待评价，按下单时间从新到旧分页
        StubServer.Handler orders = request -> {
            JsonObject body = request.object();
            int status = body.get("status").getAsInt();
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject order : store.all("serviceOrders", "carOwnerSeq", body.get("carOwnerSeq").getAsString())) {
                int state = order.get("serviceOrderStatus").getAsInt();
                if (status == 0 || (status == 1 && state == 15) || (status == 2 && state == 30)) {
                    found.add(order);
                }
            }
            found.sort(Comparator.comparingLong((JsonObject order) -> order.get("serviceOrderTime").getAsLong()).reversed());
            int rows = body.get("rows").getAsInt();
            int from = Math.min(found.size(), (body.get("page").getAsInt() - 1) * rows);
            JsonObject data = new JsonObject();
            data.add("dataList", server.gson.toJsonTree(found.subList(from, Math.min(found.size(), from + rows))));
            return server.ok(data);
        };
        server.route("POST", "ServiceOrder/findServiceOrder", orders);
        server.route("POST", "ServiceOrder/findServiceOrder/", orders);
        // 卡券：车主的 serviceForm 3 订单
        server.route("GET", "ServiceOrder/clipByType/{carOwnerSeq}", request ->
                server.ok(store.all("serviceOrders", "carOwnerSeq", request.param("carOwnerSeq")).stream()
                        .filter(order -> order.get("serviceForm").getAsInt() == 3).collect(Collectors.toList())));
        server.route("GET", "ServiceOrder/clipDetailsByID/{serviceOrderSeq}", request -> {
            JsonObject order = store.find("serviceOrders", "serviceOrderSeq", request.param("serviceOrderSeq"));
            return order == null ? server.fail("订单不存在") : server.ok(order);
        });
        // 违章代办订单：订单字段与所办违章，agentPrice 为三项服务费之和
        server.route("GET", "CarEndorsement/findProcessByServiceOrderSeq/{serviceOrderSeq}", request -> {
            JsonObject order = store.find("serviceOrders", "serviceOrderSeq", request.param("serviceOrderSeq"));
            if (order == null || !order.has("carEndorsementSeqs")) {
                return server.fail("订单不存在");
            }
            JsonObject data = order.deepCopy();
            JsonArray violations = new JsonArray();
            order.getAsJsonArray("carEndorsementSeqs").forEach(seq -> {
                JsonObject violation = store.find("violations", "carEndorsementSeq", seq.getAsInt()).deepCopy();
                violation.addProperty("agentPrice", violation.get("agentFee").getAsDouble() + violation.get("brivafenFee").getAsDouble()
                        + violation.get("supplierFee").getAsDouble());
                violations.add(violation);
            });
            data.add("listData", violations);
            return server.ok(data);
        });
        // 预约车蛋：要手机号、收件人，驾驶证照片须是上传过的文件
        server.route("POST", "brivafenBooking", request -> {
            JsonObject body = request.object();
            if (body.get("ownerTel").getAsString().isEmpty() || body.get("sendName").getAsString().isEmpty()) {
                return server.fail("请填写手机号和收件人");
            }
            if (!store.files.containsKey(body.get("submitPic").getAsString())) {
                return server.fail("驾驶证照片未上传");
            }
            synchronized (bookings) {
                bookings.add(body);
                return server.ok(bookings.size());
            }
        });
        // 更换驾驶证：记在车主自己的车上
        server.route("PUT", "carInfoDetail/carModifyPic", request -> {
            JsonObject body = request.object();
            JsonObject car = store.ownCar(body.get("carOwnerSeq").getAsString());
            if (car == null || !store.files.containsKey(body.get("carModifyPic").getAsString())) {
                return server.fail("驾驶证照片未上传");
            }
            car.add("carModifyPic", body.get("carModifyPic"));
            return server.ok(body.get("carModifyPic"));
        });
        // 救援商家：按类别筛选，距离（公里）从请求的位置算，按价格或距离排序后分页
        server.route("POST", "BrivafenService/findSOSGPS", request -> {
            JsonObject body = request.object();
            double la = body.get("gpsUploadLa").getAsDouble();
            double lo = body.get("gpsUploadLo").getAsDouble();
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject seller : store.all("sosSellers", "type", body.get("type").getAsString())) {
                JsonObject row = seller.deepCopy();
                row.addProperty("juli", Math.round(distance(la, lo, seller.get("la").getAsDouble(), seller.get("lo").getAsDouble()) * 10) / 10.0);
                found.add(row);
            }
            found.sort(Comparator.comparingDouble(row -> row.get("money".equals(body.get("order").getAsString()) ? "serviceBrivafenPrice" : "juli").getAsDouble()));
            int rows = body.get("rows").getAsInt();
            int from = Math.min(found.size(), (body.get("page").getAsInt() - 1) * rows);
            JsonObject data = new JsonObject();
            data.add("dataList", server.gson.toJsonTree(found.subList(from, Math.min(found.size(), from + rows))));
            return server.ok(data);
        });
        server.route("GET", "ServiceOrder/findSOS/{serviceOrderSeq}", request -> {
            JsonObject order = store.find("sosOrders", "serviceOrderSeq", request.param("serviceOrderSeq"));
            return order == null ? server.fail("救援单不存在") : server.ok(order);
        });
        server.route("GET", "/example-o2o-carapp-dev/carapp/ExampleService/findExampleServiceByID/{serviceOrgSeq}/{brivafenServiceSeq}", request -> {
            for (JsonObject service : store.all("services", "serviceOrgSeq", request.param("serviceOrgSeq"))) {
                if (service.get("brivafenServiceSeq").getAsString().equals(request.param("brivafenServiceSeq"))) {
                    return server.ok(service);
                }
            }
            return server.fail("服务不存在");
        });
    }

    /** 车主某一账户的余额，没有该账户时为 0 */
    private static double balance(Store store, String carOwnerSeq, int accountType) {
        for (JsonObject account : store.all("accounts", "carOwnerSeq", carOwnerSeq)) {
            if (account.get("accountType").getAsInt() == accountType) {
                return account.get("accountBalance").getAsDouble();
            }
        }
        return 0;
    }

    /** 两点间的球面距离（公里） */
    private static double distance(double la1, double lo1, double la2, double lo2) {
        double dLa = Math.toRadians(la2 - la1);
        double dLo = Math.toRadians(lo2 - lo1);
        double a = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(dLo / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
