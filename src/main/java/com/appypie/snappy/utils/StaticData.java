package com.appypie.snappy.utils;

import org.json.JSONObject;

/**
 * One shared instance for the whole process; code that replaces it affects every later reader.
 */
public class StaticData {
    /** The app's loaded data. */
    public static JSONObject jsonObject = new JSONObject();
}
