/*
 * Provides null-or-empty checks and a JSON test. isJson is true only when Gson parses the text to
 * an object or an array. So "42", "null" or text that fails to parse all give false.
 */
package com.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** 是否为 JSON 对象或数组 */
    public static boolean isJson(String str) {
        if (isEmpty(str)) {
            return false;
        }
        try {
            JsonElement element = JsonParser.parseString(str);
            return element.isJsonObject() || element.isJsonArray();
        } catch (JsonParseException e) {
            return false;
        }
    }
}
