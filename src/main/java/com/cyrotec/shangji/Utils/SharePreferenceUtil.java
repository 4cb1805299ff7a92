/*
 * Reads and writes single string, boolean and int values in one private preferences file shared by
 * every method, so a key written by one method is visible to the others. Writes use commit, which
 * saves before returning; its success flag is dropped. Reads fall back to a default when the key
 * is absent: "" for strings, false for booleans, 0 for ints.
 */
package com.cyrotec.shangji.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {

    /**
     * Changing this name points all reads at a different, empty file, so values saved under the
     * old name stop being found.
     */
    public static final String sharePreferencesName = "ShangjiPreferences";

    public static void storeStringData(Context context ,String key ,String val)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharePreferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, val);
        editor.commit();
    }


    public static String getStringData(Context context,String key)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharePreferencesName, Context.MODE_PRIVATE);
        // A missing key yields an empty string; the three-argument overload lets the caller choose
        // another fallback.
        return sharedPreferences.getString(key, "");
    }

    public static String getStringData(Context context,String key,String default_String)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharePreferencesName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, default_String);
    }

    /**
     * Returns a boxed Boolean, though the stored value and the default are never null.
     */
    public static Boolean getBooleanData(Context context,String key)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharePreferencesName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static void storeBooleanData(Context context ,String key ,boolean b)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharePreferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, b);
        editor.commit();
    }

    public static void storeIntData(Context context ,String key ,int val)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharePreferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, val);
        editor.commit();
    }

    public static int getIntData(Context context,String key)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharePreferencesName, Context.MODE_PRIVATE);
        // Reading a key that was stored as another type, such as a string, throws
        // ClassCastException from SharedPreferences.
        return  sharedPreferences.getInt(key, 0);

    }

}
