/*
 * Turns a list of strings into JSON array text for a database column and back, so ["SUN", "HOUSE"]
 * is stored as ["SUN","HOUSE"]. Null passes through as null in both directions.
 */
package com.melleria.headandtail.model.entities.typeconverters;

import androidx.room.TypeConverter;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of strings as a JSON array.
 */
public class StringListTypeConverter {

    @TypeConverter
    public static String toString(List<String> list) {
        return list == null ? null : new JSONArray(list).toString();
    }

    @TypeConverter
    public static List<String> fromString(String value) {
        if (value == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(value);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            // Text that is not a JSON array surfaces as an unchecked exception carrying the stored
            // text as its message.
            throw new IllegalArgumentException(value, e);
        }
    }
}
