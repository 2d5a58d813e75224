/*
 * Keeps a play list, the selected index and a play or stop status without producing sound: play
 * stores the list and selects a track, next and prev stay within its bounds, and each selection or
 * status change goes straight to the listeners.
 */
package com.radio4ne.radioengine.handlers;

import com.radio4ne.radioengine.models.MediaData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the radio engine's track player (the engine library can't be had here): no audio,
 * no threads. It keeps the play list, the current track, the status and the listeners.
 */
public class TrackPlayerHandler {
	public enum MediaPlaybackStatus {
		PLAYBACK_STATUS_STOP, PLAYBACK_STATUS_PLAY
	}

	public static class MediaPlaybackData {
		public MediaData currentMedia;
	}

	public interface TrackPlayerListener {
		void onMediaPlaybackData(MediaPlaybackData mediaPlaybackData);

		void onMediaPlaybackStatus(MediaPlaybackStatus mediaPlaybackStatus);

		void onMediaPositionInfo(int playSec, int bufferedSec);

		void onMediaError(Exception e);
	}

	private final List<TrackPlayerListener> listeners = new CopyOnWriteArrayList<>();
	private MediaPlaybackStatus status = MediaPlaybackStatus.PLAYBACK_STATUS_STOP;
	private MediaPlaybackData data;
	private List<MediaData> playList;
	private int index;

	public void addTrackPlayerListener(TrackPlayerListener listener) {
		listeners.add(listener);
	}

	public void removeTrackPlayerListener(TrackPlayerListener listener) {
		listeners.remove(listener);
	}

	public MediaPlaybackStatus getMediaPlaybackStatus() {
		return status;
	}

	/**
	 * Null until a track is played.
	 */
	public MediaPlaybackData getMediaPlaybackData() {
		return data;
	}

	public void play(List<MediaData> playList, int index) {
		this.playList = playList;
		select(index);
		setStatus(MediaPlaybackStatus.PLAYBACK_STATUS_PLAY);
	}

	public void pause() {
		setStatus(MediaPlaybackStatus.PLAYBACK_STATUS_STOP);
	}

	public void resume() {
		if (data != null) {
			setStatus(MediaPlaybackStatus.PLAYBACK_STATUS_PLAY);
		}
	}

	public void next() {
		if (playList != null && index + 1 < playList.size()) {
			select(index + 1);
		}
	}

	public void prev() {
		if (playList != null && index > 0) {
			select(index - 1);
		}
	}

	private void select(int index) {
		this.index = index;
		data = new MediaPlaybackData();
		data.currentMedia = playList.get(index);
		for (TrackPlayerListener listener : listeners) {
			listener.onMediaPlaybackData(data);
		}
	}

	private void setStatus(MediaPlaybackStatus status) {
		this.status = status;
		for (TrackPlayerListener listener : listeners) {
			listener.onMediaPlaybackStatus(status);
		}
	}
}
