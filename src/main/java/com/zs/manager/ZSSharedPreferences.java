/*
 * Typed key-value store over the app's private zs_sdk preferences file. It picks the getter or
 * putter from the runtime type of the value. Each getInstance call builds a new wrapper over the
 * application context's preferences, so callers share stored values, not the wrapper.
 */
package com.zs.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class ZSSharedPreferences {

    private static final String FILE_NAME = "zs_sdk";

    private final SharedPreferences mPreferences;

    private ZSSharedPreferences(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static ZSSharedPreferences getInstance(Context context) {
        return new ZSSharedPreferences(context);
    }

    // Returns the stored value of the default's type, or the default.
    public Object getParam(String key, Object defaultObject) {
        if (defaultObject instanceof Boolean) {
            return mPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return mPreferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return mPreferences.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return mPreferences.getFloat(key, (Float) defaultObject);
        }
        // Any other default, null included, is read as a String, so it must be a String or null;
        // getUUID passes an empty string.
        return mPreferences.getString(key, (String) defaultObject);
    }

    public void saveParam(String key, Object object) {
        SharedPreferences.Editor editor = mPreferences.edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Other types are stored as their text, so a null value is saved as the four letters
            // null.
            editor.putString(key, String.valueOf(object));
        }
        // apply updates the in-memory values at once and writes the file in the background.
        editor.apply();
    }
}
