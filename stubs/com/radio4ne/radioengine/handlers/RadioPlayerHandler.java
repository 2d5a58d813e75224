package com.radio4ne.radioengine.handlers;

import android.content.Context;
import android.preference.PreferenceManager;

import com.radio4ne.radioengine.models.RadioStreamData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the radio engine's stream player (the engine library can't be had here): no audio,
 * no network, no threads. It keeps the playback state and listeners, and stores the buffer
 * settings for real.
 */
public class RadioPlayerHandler {
	public enum RadioPlaybackStatus {
		PLAYBACK_STATUS_STOP, PLAYBACK_STATUS_STARTING, PLAYBACK_STATUS_PLAY
	}

	public static class RadioPlaybackData {
	}

	public interface RadioPlayerListener {
		void onRadioInfo(RadioStreamData streamData, String metaInfo);

		void onRadioPlaybackStatus(RadioPlaybackStatus playbackStatus);

		void onPlaybackError(Throwable t);

		void onRadioPlaybackData(RadioPlaybackData data);
	}

	private static final String KEY_AUDIO_BUFFER = "radio_audio_buffer_ms";
	private static final String KEY_DECODE_BUFFER = "radio_decode_buffer_ms";

	private final List<RadioPlayerListener> listeners = new CopyOnWriteArrayList<>();
	private RadioPlaybackStatus status = RadioPlaybackStatus.PLAYBACK_STATUS_STOP;
	private RadioStreamData streamData;
	private String trackTitle;

	public static int getAudioBufferSizeMs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_AUDIO_BUFFER, 2000);
	}

	public static int getDecodeBufferSizeMs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_DECODE_BUFFER, 1000);
	}

	public static void saveAudioBufferSizeMs(Context context, int ms) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_AUDIO_BUFFER, ms).apply();
	}

	public static void saveDecodeBufferSizeMs(Context context, int ms) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_DECODE_BUFFER, ms).apply();
	}

	public void addRadioPlayerListener(RadioPlayerListener listener) {
		listeners.add(listener);
	}

	public void removeRadioPlayerListener(RadioPlayerListener listener) {
		listeners.remove(listener);
	}

	public RadioPlaybackStatus getRadioPlaybackStatus() {
		return status;
	}

	public String getTrackTitle() {
		return trackTitle;
	}

	public void play(RadioStreamData streamData) {
		this.streamData = streamData;
		setStatus(RadioPlaybackStatus.PLAYBACK_STATUS_STARTING);
		setStatus(RadioPlaybackStatus.PLAYBACK_STATUS_PLAY);
	}

	public void stop() {
		setStatus(RadioPlaybackStatus.PLAYBACK_STATUS_STOP);
	}

	/**
	 * What the stream's metadata reports when a new title starts.
	 */
	public void onStreamTitle(String title) {
		trackTitle = title;
		for (RadioPlayerListener listener : listeners) {
			listener.onRadioInfo(streamData, title);
		}
	}

	private void setStatus(RadioPlaybackStatus status) {
		this.status = status;
		for (RadioPlayerListener listener : listeners) {
			listener.onRadioPlaybackStatus(status);
		}
	}
}
