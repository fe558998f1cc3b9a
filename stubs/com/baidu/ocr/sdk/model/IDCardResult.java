// Stands in for the Baidu OCR Android SDK's ID card answer (the SDK is not served by any registry): the fields
// of Baidu's "words_result" ({"姓名": {"words": ...}, ...}); a field the answer lacks is null.
package com.baidu.ocr.sdk.model;

import org.json.JSONObject;

public class IDCardResult {

    private final JSONObject words;

    public IDCardResult(JSONObject wordsResult) {
        this.words = wordsResult;
    }

    private Word word(String field) {
        JSONObject item = words.optJSONObject(field);
        return item == null ? null : new Word(item.optString("words", null));
    }

    public Word getName() {
        return word("姓名");
    }

    public Word getGender() {
        return word("性别");
    }

    public Word getEthnic() {
        return word("民族");
    }

    public Word getBirthday() {
        return word("出生");
    }

    public Word getAddress() {
        return word("住址");
    }

    public Word getIdNumber() {
        return word("公民身份号码");
    }

    public Word getIssueAuthority() {
        return word("签发机关");
    }

    public Word getSignDate() {
        return word("签发日期");
    }

    public Word getExpiryDate() {
        return word("失效日期");
    }
}
