package com.melleria.headandtail.lang;

/**
 * The languages of the game: their code, their direction and the letters their keyboard is filled from.
 */
public enum Lang {
    /**
     * Enum order is the order of values(), which valueOfLangCode searches.
     */
    ENGLISH("en", false, "ABCDEFGHIJKLMNOPQRSTUVWXYZ"),
    HEBREW("he", true, "אבגדהוזחטיכלמנסעפצקרשת");

    private String langCode;
    private boolean rtl;
    private String chars;

    Lang(String langCode, boolean rtl, String chars) {
        this.langCode = langCode;
        this.rtl = rtl;
        this.chars = chars;
    }

    /**
     * Null for a code no language has, and for null, since equals(null) is false.
     */
    public static Lang valueOfLangCode(String langCode) {
        for (Lang lang : values()) {
            if (lang.langCode.equals(langCode)) {
                return lang;
            }
        }
        return null;
    }

    public String getLangCode() {
        return langCode;
    }

    /**
     * A fresh array each call, so callers may reorder it freely.
     */
    public char[] getCharsForLang() {
        return chars.toCharArray();
    }

    public boolean isRTL() {
        return rtl;
    }
}
