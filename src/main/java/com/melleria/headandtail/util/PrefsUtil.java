/*
 * Reads and writes the app's default SharedPreferences: the pack data version, per-pack solved
 * counts, coins, selected languages, and boolean or long flags named by string resource IDs. Every
 * key comes from a string resource, so a getter and its setter share state only through the same
 * resource ID. Setters commit with apply(), which writes to disk asynchronously. Also builds
 * underscore-joined pack and quiz IDs and a fallback display name for a signed-in user.
 */
package com.melleria.headandtail.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melleria.headandtail.R;
import com.google.firebase.auth.FirebaseUser;

public class PrefsUtil {

    /**
     * Public game-economy amounts for callers; none of these three is read inside this class.
     */
    public static final int COINS_PER_QUIZ_FINISHED = 15;
    public static final int HINT_REVEAL_LETTER_PRICE = 30;
    public static final int HINT_REMOVE_KEY_PRICE = 15;

    /**
     * Balance that getCoins returns until setCoins has stored a value.
     */
    private static final int STARTING_COINS_COUNT = 50;

    /**
     * Uses the application context, so every caller reaches the same default preferences file
     * whatever Context it passes.
     */
    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static int getDataVersion(Context context) {
        // Defaults to 0 when nothing is stored, so any positive remote version compares as newer.
        return getPrefs(context).getInt(context.getString(R.string.data_version_key), 0);
    }

    public static void setDataVersion(Context context, int version) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(context.getString(R.string.data_version_key), version);
        editor.apply();
    }

    public static String[] getSelectedLanguages(Context context) {
        // With nothing stored, the default yields {"en","he"}. A stored empty string splits into
        // one empty element, not an empty array.
        return getPrefs(context).getString(context.getString(R.string.langs_key), "en,he").split(",");
    }

    public static int getGamesSolvedInPack(Context context, String packId) {
        // The key resource is a format string filled with packId, which gives each pack its own
        // counter.
        return getPrefs(context).getInt(context.getString(R.string.solved_in_pack_key, packId), 0);
    }

    public static void setGamesSolvedInPack(Context context, String packId, int value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(context.getString(R.string.solved_in_pack_key, packId), value);
        editor.apply();
    }

    public static int getCoins(Context context) {
        // A first read returns 50 without writing it; the value is persisted only once setCoins is
        // called.
        return getPrefs(context).getInt(context.getString(R.string.coins_key), STARTING_COINS_COUNT);
    }

    public static void setCoins(Context context, int value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(context.getString(R.string.coins_key), value);
        editor.apply();
    }

    public static String getUsername(FirebaseUser firebaseUser) {
        String username = firebaseUser.getDisplayName();
        // Covers both a null and an empty display name. The fallback is "user_" plus at most the
        // first five characters of the UID; for example, UID "abcdef12" gives "user_abcde", and a
        // three-character UID is used whole.
        if(username == null || username.equals("")) {
            username = "user_" + firebaseUser.getUid().substring(0, Math.min(5, firebaseUser.getUid().length()));
        }
        return username;
    }

    /**
     * Takes a string resource ID, not a key, so flag keys are always resolved through resources.
     */
    public static boolean getBoolPref(Context context, int keyId, boolean defValue) {
        String key = context.getString(keyId);
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void setBoolPref(Context context, int keyId, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(context.getString(keyId), value);
        editor.apply();
    }

    /**
     * The value must have been stored with putLong; a key holding another type makes getLong throw
     * ClassCastException.
     */
    public static long getLongPref(Context context, int keyId, long defValue) {
        String key = context.getString(keyId);
        return getPrefs(context).getLong(key, defValue);
    }

    public static void setLongPref(Context context, int keyId, long value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(context.getString(keyId), value);
        editor.apply();
    }

    /**
     * Joins with an underscore; for example, getPackId("animals", 3) gives "animals_3", and
     * getQuizId("animals_3", 2) then gives "animals_3_2".
     */
    public static String getPackId(String packName, int packNum) {
        return packName + "_" + packNum;
    }

    public static String getQuizId(String packId, int quizNum) {
        return packId + "_" + quizNum;
    }
}
