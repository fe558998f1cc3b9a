/*
 * Checks IDCardValidator.isValidate18IdCard on the shared instance from getInstance(). Valid
 * 18-character numbers pass whether the check character is X or x, and each rejected number breaks
 * one rule: the check digit, the birth date, the length or characters, or the province code.
 */
package com.zalmedex.lankao.utils.id;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 身份证号校验：长度与字符、省级代码、出生日期、ISO 7064 MOD 11-2 校验码
 */
public class IDCardValidatorTest {

    private final IDCardValidator validator = IDCardValidator.getInstance();

    @Test
    public void acceptsNumbersWithCorrectCheckDigit() {
        assertTrue(validator.isValidate18IdCard("11010519491231002X"));
        // A lower-case x check character is accepted like the upper-case X above.
        assertTrue(validator.isValidate18IdCard("11010519491231002x"));
        assertTrue(validator.isValidate18IdCard("410225199001010012"));
    }

    @Test
    public void rejectsWrongCheckDigit() {
        // The first 17 digits are those of 11010519491231002X above, with the check character
        // changed to 1, so only the check digit is wrong; likewise the next number differs from
        // 410225199001010012 only in its last digit.
        assertFalse(validator.isValidate18IdCard("110105194912310021"));
        assertFalse(validator.isValidate18IdCard("410225199001010013"));
    }

    @Test
    public void rejectsImpossibleOrFutureBirthDate() {
        // 以下号码的校验码都是对的，只有出生日期不合规
        // 1990-02-30 不存在
        assertFalse(validator.isValidate18IdCard("410225199002300011"));
        // 1990 年 13 月
        assertFalse(validator.isValidate18IdCard("41022519901301001X"));
        // 2100-01-01 在未来
        assertFalse(validator.isValidate18IdCard("410225210001010017"));
        // 1899 年，早于 1900
        assertFalse(validator.isValidate18IdCard("410225189901010019"));
    }

    @Test
    public void rejectsWrongLengthCharactersAndRegion() {
        assertFalse(validator.isValidate18IdCard(null));
        assertFalse(validator.isValidate18IdCard(""));
        assertFalse(validator.isValidate18IdCard("41022519900101001"));
        assertFalse(validator.isValidate18IdCard("4102251990010100120"));
        // 15 位旧号码不是 18 位号码
        assertFalse(validator.isValidate18IdCard("410225900101001"));
        assertFalse(validator.isValidate18IdCard("41022519900101A012"));
        // 省级代码 99 不存在（校验码是对的）
        assertFalse(validator.isValidate18IdCard("990225199001010015"));
    }
}
