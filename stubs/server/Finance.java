/*
 * Stand-in backend, finance and loan paths: the banks' products (seed keys "banks", "products" with each
 * product's required materials, "contractTemplates"), recommended products, a bank's products by page, a
 * product and its materials; loan applications ("loanOrders") with their materials ("loanMaterials"): apply
 * (one page or two steps), the materials of an order, the wallet signature of a material (checked against the
 * user's wallet address), submit, my loans; and the notice of an application to the applicant's village
 * (wxSendInfoToCun, on the host of MIO.WECHAT_IP). The contract templates are written as .docx with POI when
 * the server starts and kept with the uploads, so the app downloads them by reference.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageSz;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.answer;
import static server.StubServer.fail;
import static server.StubServer.ok;

class Finance {

    /** Product fields the app reads (Tuijian.BodyBean, Products.BodyBean.ContentBean). */
    private static final String[] PRODUCT_FIELDS = {"approvalTime", "bankId", "coverUrl", "createtime", "faceFlag",
            "headlineFlag", "height", "name", "opid1", "opid2", "pcondition", "pdNo", "pfocus", "phtFlag", "pid",
            "pintroduction", "plife", "pprice", "prate", "ptitle", "ptype", "punit", "saleType", "state", "width"};

    static final String ON_SALE = "p_state_1";
    static final String LOAN = "p_type_1";
    static final String APPLYING = "t_order_loan_state_0";
    static final String ACCEPTING = "t_order_loan_state_1";
    static final String MA_TODO = "torder_loan_ma_0";
    static final String MA_DONE = "torder_loan_ma_1";

    /** Upload reference of each contract template, by its file name. */
    private static final Map<String, String> TEMPLATES = new HashMap<>();

    static void register(StubServer s) throws IOException {
        for (Object o : s.table("contractTemplates")) {
            JSONObject t = (JSONObject) o;
            TEMPLATES.put(t.getString("file"), Uploads.store(new StubServer.Part(t.getString("file"), docx(t))));
        }

        // 推荐产品（轮播）
        s.on("/digitalID/v2/headlineProducts", r -> {
            JSONArray body = new JSONArray();
            for (Object o : s.table("products")) {
                JSONObject p = (JSONObject) o;
                if (ON_SALE.equals(p.getString("state")) && "headline_flag_1".equals(p.getString("headlineFlag"))) {
                    body.add(product(s, p));
                }
            }
            return ok(body);
        });

        // 银行的产品，分页；普惠通（phtProducts）为各银行参加普惠通的产品
        s.on("/digitalID/v2/bankProducts", r -> {
            String bankid = r.p("bankid");
            if (!"phtProducts".equals(bankid) && s.find("banks", "bankId", bankid) == null) {
                return fail("没有该银行");
            }
            List<JSONObject> all = new ArrayList<>();
            for (Object o : s.table("products")) {
                JSONObject p = (JSONObject) o;
                boolean ofBank = "phtProducts".equals(bankid) ? "pht_flag_1".equals(p.getString("phtFlag"))
                        : bankid.equals(p.getString("bankId"));
                if (ofBank && ON_SALE.equals(p.getString("state"))) {
                    all.add(p);
                }
            }
            int size = Math.max(1, r.i("pageSize", 10));
            int number = Math.max(0, r.i("pageNumber", 0));
            JSONArray content = new JSONArray();
            for (int i = number * size; i < Math.min(all.size(), (number + 1) * size); i++) {
                content.add(product(s, all.get(i)));
            }
            JSONObject page = new JSONObject(true);
            page.put("content", content);
            page.put("totalElements", all.size());
            page.put("totalPages", (all.size() + size - 1) / size);
            page.put("number", number);
            page.put("size", size);
            return ok(page);
        });

        s.on("/digitalID/v2/product", r -> {
            JSONObject p = s.find("products", "pid", r.p("pid"));
            return p == null ? fail("产品不存在") : ok(product(s, p));
        });

        // 产品的申请材料
        s.on("/digitalID/v2/ma", r -> {
            JSONObject p = s.find("products", "pid", r.p("pid"));
            if (p == null) {
                return fail("产品不存在");
            }
            if (!ON_SALE.equals(p.getString("state"))) {
                return fail("该产品已下架");
            }
            JSONArray body = new JSONArray();
            JSONArray materials = p.getJSONArray("materials");
            for (int i = 0; i < materials.size(); i++) {
                JSONObject m = new JSONObject(true);
                m.put("maNo", i + 1);
                m.put("maName", materials.getJSONObject(i).getString("maName"));
                m.put("maType", materials.getJSONObject(i).getString("maType"));
                body.add(m);
            }
            return ok(body);
        });

        // 一页申请（提交）与两步申请的第一步：都建订单和它的材料
        s.on("/digitalID/v3/apply2", r -> apply(s, r, true));
        s.on("/digitalID/v3/apply", r -> apply(s, r, false));

        // 订单的材料
        s.on("/digitalID/v3/myMa", r -> {
            JSONObject user = user(s, r);
            JSONObject order = s.find("loanOrders", "orderid", r.p("orderId"));
            if (user == null) {
                return fail("登录已失效，请重新登录");
            }
            if (order == null || !user.getString("uid").equals(order.getString("uid"))) {
                return fail("订单不存在");
            }
            return ok(materials(s, order.getIntValue("orderid")));
        });

        // 材料的钱包签名：上传的图片（url 为上传地址）、合同模板（url 为空）、数字化尽调（url 为订单号）
        s.on("/digitalID/v3/sign", r -> {
            JSONObject user = user(s, r);
            JSONObject ma = s.find("loanMaterials", "id", r.p("id"));
            JSONObject order = ma == null ? null : s.find("loanOrders", "orderid", ma.getString("orderid"));
            if (user == null) {
                return fail("登录已失效，请重新登录");
            }
            if (order == null || !user.getString("uid").equals(order.getString("uid"))) {
                return fail("材料不存在");
            }
            if (!APPLYING.equals(order.getString("state"))) {
                return fail("订单已提交，材料不能再签名");
            }
            String url = r.p("url");
            byte[] signed;
            switch (ma.getString("maType")) {
                case "define_1":
                case "define_2":
                    signed = Uploads.STORED.get(url);
                    break;
                case "define_3":
                case "define_7":
                    signed = Uploads.STORED.get(ma.getString("maUrl"));
                    break;
                case "define_8":
                    signed = url.equals(order.getString("orderid")) ? new byte[0] : null;
                    break;
                default:
                    signed = null;
            }
            if (signed == null) {
                return fail("签名的文件不存在");
            }
            // 图片、模板：文件内容加时间；数字化尽调：订单号、材料号、时间相连
            byte[] t = ("define_8".equals(ma.getString("maType")) ? order.getString("orderid") + ma.getString("id")
                    + r.p("time") : r.p("time")).getBytes();
            byte[] message = new byte[signed.length + t.length];
            System.arraycopy(signed, 0, message, 0, signed.length);
            System.arraycopy(t, 0, message, signed.length, t.length);
            if (!signedBy(message, r.p("sign"), user.getString("walletAddress"))) {
                return fail("签名验证失败");
            }
            if ("define_1".equals(ma.getString("maType")) || "define_2".equals(ma.getString("maType"))) {
                ma.put("maUrl", url);
            }
            ma.put("sign", r.p("sign"));
            ma.put("signTime", r.p("time"));
            ma.put("signAddress", user.getString("walletAddress"));
            ma.put("state", MA_DONE);
            return answer(true, "：" + ma.getString("maName"), null);
        });

        // 提交订单：材料都已签名后，订单进入受理
        s.on("/digitalID/v3/submit", r -> {
            JSONObject user = user(s, r);
            JSONObject order = s.find("loanOrders", "orderid", r.p("orderId"));
            if (user == null) {
                return fail("登录已失效，请重新登录");
            }
            if (order == null || !user.getString("uid").equals(order.getString("uid"))) {
                return fail("订单不存在");
            }
            if (!APPLYING.equals(order.getString("state"))) {
                return fail("订单已提交");
            }
            for (Object o : materials(s, order.getIntValue("orderid"))) {
                if (!MA_DONE.equals(((JSONObject) o).getString("state"))) {
                    return fail("请完善所有材料再提交");
                }
            }
            order.put("state", ACCEPTING);
            return answer(true, "提交成功", null);
        });

        // 我的贷款，新的在前
        s.on("/digitalID/v3/myProduct", r -> {
            JSONObject user = user(s, r);
            if (user == null) {
                return fail("登录已失效，请重新登录");
            }
            JSONArray body = new JSONArray();
            for (Object o : s.table("loanOrders")) {
                if (user.getString("uid").equals(((JSONObject) o).getString("uid"))) {
                    body.add(0, o);
                }
            }
            return ok(body);
        });

        // 把申请通知到申请人的村
        s.on("/WeChatBankLoan/torderloan/wxSendInfoToCun", r -> {
            JSONObject order = s.find("loanOrders", "orderid", r.p("orderId"));
            if (order == null) {
                return fail("订单不存在");
            }
            JSONObject user = s.find("users", "uid", order.getString("uid"));
            JSONObject notice = new JSONObject(true);
            notice.put("id", s.nextId("villageNotices", "id"));
            notice.put("villageId", user.getIntValue("villageId"));
            notice.put("orderid", order.getIntValue("orderid"));
            notice.put("text", order.getString("name") + "申请" + order.getString("bankName") + order.getString("pname")
                    + BigDecimal.valueOf(order.getDoubleValue("price")).stripTrailingZeros().toPlainString() + "元");
            notice.put("time", System.currentTimeMillis());
            s.table("villageNotices").add(notice);
            return answer(true, "已通知村委会", null);
        });
    }

    /** A new order in state APPLYING with the product's materials, all still to be provided. */
    private static JSONObject apply(StubServer s, StubServer.Req r, boolean onePage) {
        JSONObject user = user(s, r);
        if (user == null) {
            return coded("0x2", "登录已失效，请重新登录");
        }
        if (user.getIntValue("villageId") == 0) {
            return coded("0x1", "您还没有设置所在的乡村");
        }
        String idNumber = idNumber(s, user.getString("uid"));
        if (idNumber == null || !idNumber.equals(r.p("userId"))) {
            return coded("0x3", "您的身份证尚未审核通过，请先提交您的身份证信息");
        }
        JSONObject p = s.find("products", "pid", r.p("pid"));
        if (p == null || !ON_SALE.equals(p.getString("state")) || !LOAN.equals(p.getString("ptype"))) {
            return coded("0x4", "该产品不能申请贷款");
        }
        double price;
        int loanLife;
        try {
            price = Double.parseDouble(r.p("price"));
            loanLife = Integer.parseInt(r.p("loanLife"));
        } catch (NumberFormatException e) {
            return coded("0x5", "贷款金额或期限有误");
        }
        double[] prices = range(p.getString("pprice"), 10000);
        double[] lives = range(p.getString("plife"), 1);
        if (price < prices[0] || price > prices[1]) {
            return coded("0x5", "贷款金额在" + p.getString("pprice") + "之间");
        }
        if (loanLife < lives[0] || loanLife > lives[1]) {
            return coded("0x5", "贷款期限在" + p.getString("plife") + "之间");
        }
        for (String k : new String[]{"name", "phone", "useFor", "income", "userOcc", "marryState"}) {
            if (r.p(k).trim().isEmpty()) {
                return coded("0x6", "申请信息不完整");
            }
        }
        if (onePage && r.p("nowLocation").trim().isEmpty()) {
            return coded("0x6", "申请信息不完整");
        }
        JSONObject bank = s.find("banks", "bankId", p.getString("bankId"));
        JSONObject order = new JSONObject(true);
        order.put("orderid", s.nextId("loanOrders", "orderid"));
        order.put("uid", user.getIntValue("uid"));
        order.put("pid", p.getIntValue("pid"));
        order.put("pname", p.getString("name"));
        order.put("bankName", bank == null ? "" : bank.getString("bankName"));
        order.put("prate", p.getString("prate"));
        order.put("name", r.p("name"));
        order.put("userId", r.p("userId"));
        order.put("phone", r.p("phone"));
        order.put("income", r.p("income"));
        order.put("userOcc", r.p("userOcc"));
        order.put("companyName", r.p("companyName"));
        order.put("marryState", r.p("marryState"));
        order.put("nowLocation", r.p("nowLocation"));
        order.put("useFor", r.p("useFor"));
        order.put("price", price);
        order.put("loanLife", loanLife);
        // 利息 = 本金 × 月利率(%) × 月数
        order.put("pinterest", BigDecimal.valueOf(price).multiply(new BigDecimal(p.getString("prate")))
                .multiply(BigDecimal.valueOf(loanLife)).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).doubleValue());
        order.put("createtime", System.currentTimeMillis());
        order.put("repayTime", 0L);
        order.put("contractTime", 0L);
        order.put("state", APPLYING);
        order.put("refuseContent", "");
        s.table("loanOrders").add(order);
        JSONArray materials = p.getJSONArray("materials");
        for (int i = 0; i < materials.size(); i++) {
            JSONObject m = materials.getJSONObject(i);
            JSONObject ma = new JSONObject(true);
            ma.put("id", s.nextId("loanMaterials", "id"));
            ma.put("orderid", order.getIntValue("orderid"));
            ma.put("maNo", i + 1);
            ma.put("maName", m.getString("maName"));
            ma.put("maType", m.getString("maType"));
            String template = m.getString("template");
            ma.put("maUrl", template == null ? "" : TEMPLATES.get(template));
            ma.put("state", MA_TODO);
            s.table("loanMaterials").add(ma);
        }
        JSONObject body = new JSONObject(true);
        body.put("order", order);
        body.put("maList", materials(s, order.getIntValue("orderid")));
        return answer(true, "申请成功", body);
    }

    /** The two sides of "a万-b万", "6-36个月" or one value: each side's leading number, times the unit. */
    private static double[] range(String text, int unit) {
        String[] sides = text.split("-");
        return new double[]{Double.parseDouble(sides[0].replaceAll("\\D.*$", "")) * unit,
                Double.parseDouble(sides[sides.length - 1].replaceAll("\\D.*$", "")) * unit};
    }

    private static JSONArray materials(StubServer s, int orderid) {
        JSONArray list = new JSONArray();
        for (Object o : s.table("loanMaterials")) {
            if (((JSONObject) o).getIntValue("orderid") == orderid) {
                list.add(o);
            }
        }
        return list;
    }

    /** A product as the app reads it: its fields, the bank's name and how many materials it needs. */
    private static JSONObject product(StubServer s, JSONObject p) {
        JSONObject o = new JSONObject(true);
        for (String k : PRODUCT_FIELDS) {
            o.put(k, p.get(k));
        }
        JSONObject bank = s.find("banks", "bankId", p.getString("bankId"));
        o.put("bankName", bank == null ? "" : bank.getString("bankName"));
        o.put("maNum", p.getJSONArray("materials").size());
        return o;
    }

    /** The user whose uid and token the request carries, or null. */
    private static JSONObject user(StubServer s, StubServer.Req r) {
        JSONObject user = s.find("users", "uid", r.p("uid"));
        return user != null && !r.p("token").isEmpty() && r.p("token").equals(user.getString("token")) ? user : null;
    }

    /** The number of the user's approved ID card (the certificates table of Certs: type 01, state 1), or null. */
    private static String idNumber(StubServer s, String uid) {
        for (Object o : s.table("certificates")) {
            JSONObject c = (JSONObject) o;
            if (uid.equals(c.getString("uid")) && "01".equals(c.getString("typeid")) && "1".equals(c.getString("state"))) {
                return c.getString("detail").split("\\*", -1)[1];
            }
        }
        return null;
    }

    private static JSONObject coded(String code, String msg) {
        JSONObject o = fail(msg);
        o.put("code", code);
        return o;
    }

    /**
     * Whether "v_r_s" (r and s in decimal) is a signature of the bytes by the address. The app builds v from a byte
     * array, so both recovery ids are tried rather than trusting the v part.
     */
    static boolean signedBy(byte[] message, String sign, String address) {
        String[] vrs = sign.split("_");
        if (vrs.length != 3) {
            return false;
        }
        try {
            byte[] r = Numeric.toBytesPadded(new BigInteger(vrs[1]), 32);
            byte[] sig = Numeric.toBytesPadded(new BigInteger(vrs[2]), 32);
            for (byte v = 27; v <= 28; v++) {
                BigInteger key = Sign.signedMessageToKey(message, new Sign.SignatureData(v, r, sig));
                if (("0x" + Keys.getAddress(key)).equalsIgnoreCase(address)) {
                    return true;
                }
            }
        } catch (RuntimeException | SignatureException e) {
            return false;
        }
        return false;
    }

    /** A contract template as a .docx: its title, then one paragraph a line. */
    private static byte[] docx(JSONObject template) throws IOException {
        try (XWPFDocument doc = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            // a styles part and an A4 page, as every document that Word saves has
            doc.createStyles();
            CTPageSz page = doc.getDocument().getBody().addNewSectPr().addNewPgSz();
            page.setW(BigInteger.valueOf(11906));
            page.setH(BigInteger.valueOf(16838));
            XWPFRun title = doc.createParagraph().createRun();
            title.setBold(true);
            title.setFontSize(16);
            title.setText(template.getString("title"));
            for (Object line : template.getJSONArray("paragraphs")) {
                XWPFParagraph p = doc.createParagraph();
                p.createRun().setText(String.valueOf(line));
            }
            doc.write(out);
            return out.toByteArray();
        }
    }
}
