package com.jallatro.xitong.fragments;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored progress and state of each achievement, by index 0-43, in the "chengjiu" preferences.
 * State is the Achievement type: 0 in progress, 1 done and claimable, 2 claimed.
 */
public final class AchievementStore {
    private static AchievementStore instance;
    private final Context context;
    private final SharedPreferences prefs;

    private AchievementStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("chengjiu", Context.MODE_PRIVATE);
    }

    /** One store for the application; a new application (a new process) gets its own. */
    public static AchievementStore getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AchievementStore(context.getApplicationContext());
        }
        return instance;
    }

    public final void putValue(int idx, int state) {
        prefs.edit().putInt("state" + idx, state).commit();
    }

    public final void setCurrent(int value, int idx) {
        prefs.edit().putInt("current" + idx, value).commit();
    }

    public final int getValue(int idx) {
        return prefs.getInt("state" + idx, 0);
    }

    public final int getCurrent(int idx) {
        return prefs.getInt("current" + idx, 0);
    }
}
