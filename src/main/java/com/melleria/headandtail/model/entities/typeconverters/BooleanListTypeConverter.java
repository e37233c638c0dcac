/*
 * Turns a list of booleans into JSON array text for a database column and back. For example,
 * [true, false] is stored as [true,false] and read back into a new ArrayList. Null passes through
 * as null in both directions.
 */
package com.melleria.headandtail.model.entities.typeconverters;

import androidx.room.TypeConverter;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of booleans as a JSON array.
 */
public class BooleanListTypeConverter {

    @TypeConverter
    public static String toString(List<Boolean> list) {
        return list == null ? null : new JSONArray(list).toString();
    }

    @TypeConverter
    public static List<Boolean> fromString(String value) {
        if (value == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(value);
            List<Boolean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getBoolean(i));
            }
            return list;
        } catch (JSONException e) {
            // Text that is not a JSON array, or an element that is not a boolean, surfaces as an
            // unchecked exception whose message is the stored text.
            throw new IllegalArgumentException(value, e);
        }
    }
}
