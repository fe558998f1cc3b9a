/*
 * Stand-in backend, application screens' paths (traffic): a user's cars (MyIoUtils.getAddCar, getCarList) and the
 * violations of one of them (MyIoUtils.getViolation), looked up in the operator's traffic data (seed key
 * "trafficViolations": one row per violation, keyed by its plate "CarNumber").
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.regex.Pattern;

class Apps {

    /** A plate: province abbreviation, the issuing office's letter, then 5 (6 for new-energy cars) letters or digits. */
    private static final Pattern PLATE = Pattern.compile("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}");

    static void register(StubServer s) {
        // 添加车辆：{code, msg}，code "0" 为成功
        s.on("/digitalID/v3/addCar", r -> {
            String uid = r.p("uid");
            String carNumber = r.p("carNumber").trim().toUpperCase();
            if (s.find("users", "uid", uid) == null) {
                return code("1", "用户不存在");
            }
            if (!PLATE.matcher(carNumber).matches()) {
                return code("2", "车牌号格式不正确");
            }
            if (r.p("engineNumber").trim().isEmpty()) {
                return code("2", "发动机号不能为空");
            }
            if (car(s, uid, carNumber) != null) {
                return code("3", "已添加过车牌号为:" + carNumber + "的车辆");
            }
            JSONObject car = new JSONObject(true);
            car.put("id", s.nextId("cars", "id"));
            car.put("uid", uid);
            car.put("carNumber", carNumber);
            car.put("carName", r.p("carName"));
            car.put("carType", r.p("carType"));
            car.put("engineNumber", r.p("engineNumber").trim());
            car.put("carCode", r.p("carCode"));
            s.table("cars").add(car);
            return code("0", "添加成功");
        });

        // 我的车辆：{code, msg, jsonarray:[车辆]}
        s.on("/digitalID/v3/carList", r -> {
            String uid = r.p("uid");
            if (s.find("users", "uid", uid) == null) {
                return code("1", "用户不存在");
            }
            JSONArray cars = new JSONArray();
            for (Object o : s.table("cars")) {
                if (uid.equals(((JSONObject) o).getString("uid"))) {
                    cars.add(o);
                }
            }
            JSONObject answer = code("0", "成功");
            answer.put("jsonarray", cars);
            return answer;
        });

        // 一辆车的违章（TrafficViolation）：只查本人添加过的车；没有违章时 order 为 null
        s.on("/digitalID/v3/violation", r -> {
            JSONObject car = car(s, r.p("uid"), r.p("carNumber"));
            if (car == null) {
                JSONObject answer = StubServer.fail("未添加该车辆");
                answer.put("code", "1");
                return answer;
            }
            JSONArray order = new JSONArray();
            for (Object o : s.table("trafficViolations")) {
                if (car.getString("carNumber").equals(((JSONObject) o).getString("CarNumber"))) {
                    order.add(o);
                }
            }
            JSONObject body = new JSONObject(true);
            body.put("id", car.getString("id"));
            body.put("PrivateFlag", 0);
            body.put("ISChoose", 0);
            body.put("IsLock", 0);
            body.put("order", order.isEmpty() ? null : order);
            JSONObject answer = StubServer.ok(body);
            answer.put("code", "0");
            return answer;
        });
    }

    /** The user's car with that plate, or null. */
    private static JSONObject car(StubServer s, String uid, String carNumber) {
        for (Object o : s.table("cars")) {
            JSONObject car = (JSONObject) o;
            if (uid.equals(car.getString("uid")) && carNumber.equals(car.getString("carNumber"))) {
                return car;
            }
        }
        return null;
    }

    /** The answer shape of the older paths: {code, msg}. */
    private static JSONObject code(String code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }
}
