/*
 * Stand-in for the Baidu OCR paths the app calls (ID card, driving licence, vehicle licence, business licence and
 * the custom templates of iOCR). Recognising a card cannot be done here, so a photo carries its card's fields in a
 * QR code: a JSON object {"<field>": "<text>"} that zxing decodes from the photo. Each recogniser answers, in
 * Baidu's shape, those of its fields that the card has; an iOCR template answers its fields (the seed's
 * "iocrTemplates" holds the templates set up for the app). A photo without such a QR code gets the recogniser's
 * error; every path wants an access token that Baidu's token path issued.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

class Ocr {

    private static final String[] ID_FRONT = {"姓名", "性别", "民族", "出生", "住址", "公民身份号码"};
    private static final String[] ID_BACK = {"签发日期", "签发机关", "失效日期"};
    private static final String[] DRIVING = {"证号", "姓名", "性别", "国籍", "住址", "出生日期", "初次领证日期",
            "准驾车型", "有效期限", "至"};
    private static final String[] VEHICLE = {"号牌号码", "车辆类型", "所有人", "住址", "使用性质", "品牌型号",
            "车辆识别代号", "发动机号码", "注册日期", "发证日期"};
    private static final String[] BUSINESS = {"社会信用代码", "单位名称", "地址", "法人", "成立日期", "有效期",
            "类型", "注册资本", "经营范围", "登记机关"};

    static void register(StubServer s) {
        s.on("/rest/2.0/ocr/v1/idcard", r -> {
            String side = r.p("id_card_side");
            if (!tokenValid(s, r)) {
                return Baidu.error(110, "Access token invalid or no longer valid");
            }
            if (!"front".equals(side) && !"back".equals(side)) {
                return Baidu.error(216100, "invalid param");
            }
            JSONObject card = card(r.p("image"));
            if (card == null) {
                return Baidu.error(216633, "recognize id card error");
            }
            JSONObject o = words(card, "front".equals(side) ? ID_FRONT : ID_BACK);
            // the other side of the card: no field of this side on it
            o.put("image_status", o.getIntValue("words_result_num") == 0 ? "reversed_side" : "normal");
            return o;
        });
        licence(s, "/rest/2.0/ocr/v1/driving_license", DRIVING);
        licence(s, "/rest/2.0/ocr/v1/vehicle_license", VEHICLE);
        licence(s, "/rest/2.0/ocr/v1/business_license", BUSINESS);

        s.on("/rest/2.0/solution/v1/iocr/recognise", r -> {
            if (!tokenValid(s, r)) {
                return Baidu.error(110, "Access token invalid or no longer valid");
            }
            JSONObject template = s.find("iocrTemplates", "templateSign", r.p("templateSign"));
            if (template == null) {
                return Baidu.error(216100, "invalid param");
            }
            JSONObject card = card(r.p("image"));
            if (card == null) {
                return Baidu.error(272000, "structure failed");
            }
            JSONArray ret = new JSONArray();
            for (Object name : template.getJSONArray("fields")) {
                if (card.containsKey(name)) {
                    JSONObject field = new JSONObject(true);
                    field.put("word_name", name);
                    field.put("word", card.getString((String) name));
                    ret.add(field);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("ret", ret);
            data.put("templateSign", r.p("templateSign"));
            data.put("scores", 1.0);
            data.put("isStructured", !ret.isEmpty());
            data.put("logId", String.valueOf(System.nanoTime()));
            JSONObject o = new JSONObject(true);
            o.put("error_code", 0);
            o.put("error_msg", "");
            o.put("data", data);
            return o;
        });
    }

    private static void licence(StubServer s, String path, String[] fields) {
        s.on(path, r -> {
            if (!tokenValid(s, r)) {
                return Baidu.error(110, "Access token invalid or no longer valid");
            }
            JSONObject card = card(r.p("image"));
            return card == null ? Baidu.error(282103, "target recognize error") : words(card, fields);
        });
    }

    private static boolean tokenValid(StubServer s, StubServer.Req r) {
        return s.table("baiduTokens").contains(r.p("access_token"));
    }

    /** {"log_id", "words_result_num", "words_result": {"<field>": {"words": "<text>"}}} of the card's fields. */
    private static JSONObject words(JSONObject card, String[] fields) {
        JSONObject words = new JSONObject(true);
        for (String name : fields) {
            if (card.containsKey(name)) {
                JSONObject word = new JSONObject(true);
                word.put("words", card.getString(name));
                words.put(name, word);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("log_id", System.nanoTime());
        o.put("words_result_num", words.size());
        o.put("words_result", words);
        return o;
    }

    /** The fields a QR code in the (base64) photo holds, or null when it has none. */
    static JSONObject card(String base64) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
            if (image == null) {
                return null;
            }
            int w = image.getWidth();
            int h = image.getHeight();
            int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixels))), hints).getText();
            Object fields = JSON.parse(text);
            return fields instanceof JSONObject ? (JSONObject) fields : null;
        } catch (ReaderException | RuntimeException | java.io.IOException e) {
            return null;
        }
    }
}
