/*
 * Started with intents whose action selects a playback command on the app-wide engine; an unknown
 * or null action does nothing. It cannot be bound, and START_NOT_STICKY keeps the system from
 * restarting it with a null intent after killing it.
 */
package com.zenbenex.multiradio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenbenex.multiradio.MultiRadioApp;
import com.zenbenex.multiradio.Radio4neEngine;
import com.radio4ne.radioengine.handlers.TrackPlayerHandler;

/**
 * Owns the playback notification and carries out its buttons.
 */
public class PlaybackService extends Service {
	private NotificationHelper notificationHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		notificationHelper = new NotificationHelper(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		// The engine is the application's singleton, so commands reach the same players the rest
		// of the app uses.
		Radio4neEngine engine = MultiRadioApp.getInstance().getRadio4neEngine();
		TrackPlayerHandler trackPlayer = engine.getTrackPlayerHandler();
		if (".navigation.ACTION_PLAY".equals(action)) {
			// While the notification shows media, play resumes the track player; otherwise it
			// replays the current channel.
			if (notificationHelper.getNotificationType() == NotificationHelper.NOTIFICATION_TYPE_MEDIA) {
				trackPlayer.resume();
			} else {
				engine.getChannelHandler().play();
			}
		} else if ("navigation.ACTION_STOP".equals(action)) {
			// Stop halts both players, whichever one is playing.
			engine.getChannelHandler().stop();
			trackPlayer.pause();
		} else if (".navigation.ACTION_PLAY_NEXT".equals(action)) {
			trackPlayer.next();
		} else if ("navigation.ACTION_PLAY_PREV".equals(action)) {
			trackPlayer.prev();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		notificationHelper.release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
