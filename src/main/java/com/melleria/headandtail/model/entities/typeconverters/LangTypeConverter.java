/*
 * Stores a Lang as its language code, "en" or "he", and reads it back through
 * Lang.valueOfLangCode, so an unknown code reads back as null.
 */
package com.melleria.headandtail.model.entities.typeconverters;

import androidx.room.TypeConverter;

import com.melleria.headandtail.lang.Lang;

public class LangTypeConverter {

    @TypeConverter
    public static String toString(Lang lang) {
        return lang == null ? null : lang.getLangCode();
    }

    @TypeConverter
    public static Lang fromString(String langCode) {
        return langCode == null ? null : Lang.valueOfLangCode(langCode);
    }
}
