/*
 * Splits a raw payment result string on semicolons and keeps the brace-wrapped values of the
 * resultStatus and memo parts. Other parts are skipped, and null or empty input leaves both fields
 * null.
 */
package com.torrivel.yipai.alipay;

import android.text.TextUtils;

/**
 * Alipay's pay() answer, "resultStatus={9000};memo={...};result={...}", split into its parts.
 */
public class PayResult {
    private String resultStatus;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part);
            } else if (part.startsWith("memo")) {
                memo = valueOf(part);
            }
        }
    }

    private static String valueOf(String part) {
        // Takes the text between the first '{' and the last '}', so "memo={a}" gives "a".
        return part.substring(part.indexOf('{') + 1, part.lastIndexOf('}'));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
