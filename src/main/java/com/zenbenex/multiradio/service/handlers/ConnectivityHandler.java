/*
 * Reads and writes one boolean in the default shared preferences. An unset value reads as true,
 * and apply writes to disk in the background while readers see the new value at once.
 */
package com.zenbenex.multiradio.service.handlers;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The auto-reconnect setting, kept in the app's preferences.
 */
public class ConnectivityHandler {
	private static final String KEY_RECONNECTION = "reconnection_enabled";

	public static boolean isReconnectionEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_RECONNECTION, true);
	}

	public static void saveReconnectionEnabled(Context context, boolean enabled) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_RECONNECTION, enabled).apply();
	}
}
