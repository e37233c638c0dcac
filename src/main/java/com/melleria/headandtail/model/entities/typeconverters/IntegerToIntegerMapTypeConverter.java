/*
 * Converts a map of integer keys to integer values into JSON object text and back. JSON keys are
 * strings, so each key is written as its decimal text: {3=7} is stored as {"3":7}. Reading parses
 * the keys back with Integer.valueOf into a new HashMap, whose iteration order need not match the
 * written one.
 */
package com.melleria.headandtail.model.entities.typeconverters;

import androidx.room.TypeConverter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stores a map of integers to integers as a JSON object.
 */
public class IntegerToIntegerMapTypeConverter {

    @TypeConverter
    public static String toString(Map<Integer, Integer> map) {
        if (map == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject();
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                object.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            return object.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @TypeConverter
    public static Map<Integer, Integer> fromString(String value) {
        if (value == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(value);
            Map<Integer, Integer> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A key that is not a decimal integer throws NumberFormatException here, which the
                // JSONException catch does not cover.
                map.put(Integer.valueOf(key), object.getInt(key));
            }
            return map;
        } catch (JSONException e) {
            throw new IllegalArgumentException(value, e);
        }
    }
}
