package com.radio4ne.radioengine.handlers;

import com.radio4ne.radioengine.models.MediaData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the radio engine's stream recorder (the engine library can't be had here): writes
 * no file. It keeps the recording state, its start time and the listeners.
 */
public class RadioRecorderHandler {
	public interface RadioRecorderListener {
		void onRecorderStatus(boolean rec, long startTime);

		void onRecorderNewFileInfo(MediaData data);

		void onRecorderError(Exception exception);
	}

	private final List<RadioRecorderListener> listeners = new CopyOnWriteArrayList<>();
	private boolean recording;
	private long recordingStartupTime;

	public void addRadioRecorderListener(RadioRecorderListener listener) {
		listeners.add(listener);
	}

	public void removeRadioRecorderListener(RadioRecorderListener listener) {
		listeners.remove(listener);
	}

	public boolean isRecording() {
		return recording;
	}

	public long getRecordingStartupTime() {
		return recordingStartupTime;
	}

	public void startRecording() {
		recordingStartupTime = System.currentTimeMillis();
		setRecording(true);
	}

	public void stopRecording() {
		setRecording(false);
	}

	private void setRecording(boolean recording) {
		this.recording = recording;
		for (RadioRecorderListener listener : listeners) {
			listener.onRecorderStatus(recording, recordingStartupTime);
		}
	}
}
