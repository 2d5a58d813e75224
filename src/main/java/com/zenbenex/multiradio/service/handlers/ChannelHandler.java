/*
 * Holds the channel chosen last and sits between the app and the radio player: playChannel stores
 * the channel, tells each listener, then starts its stream. The handler registers itself on the
 * player at construction and forwards all four player callbacks to its own listeners, so they hear
 * one source for channel and playback events. Listeners sit in a copy-on-write list, so one can be
 * added or removed during a callback without disturbing the loop in progress.
 */
package com.zenbenex.multiradio.service.handlers;

import com.radio4ne.radioengine.handlers.RadioPlayerHandler;
import com.radio4ne.radioengine.models.RadioStreamData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current channel. Its listeners also get the radio player's events, relayed from here.
 */
public class ChannelHandler implements RadioPlayerHandler.RadioPlayerListener {
	/**
	 * Listeners get onChannelInfo on top of the player's four callbacks.
	 */
	public interface ChannelHandlerListener extends RadioPlayerHandler.RadioPlayerListener {
		void onChannelInfo(ChannelInfo channelInfo);
	}

	public static class ChannelData {
		/**
		 * The channel logo's image URL.
		 */
		public String logo;

		public ChannelData(String logo) {
			this.logo = logo;
		}
	}

	/**
	 * Pairs the logo data with the stream to play; playChannel sends this object on unchanged.
	 */
	public static class ChannelInfo {
		public ChannelData channelData;
		public RadioStreamData streamData;

		public ChannelInfo(ChannelData channelData, RadioStreamData streamData) {
			this.channelData = channelData;
			this.streamData = streamData;
		}
	}

	/**
	 * Adding a listener twice makes it get every event twice, and one remove drops only one copy.
	 */
	private final List<ChannelHandlerListener> listeners = new CopyOnWriteArrayList<>();
	private final RadioPlayerHandler radioPlayerHandler;
	/**
	 * Null until the first playChannel; play and getCurrentStreamData both handle that case.
	 */
	private ChannelInfo channelInfo;

	public ChannelHandler(RadioPlayerHandler radioPlayerHandler) {
		this.radioPlayerHandler = radioPlayerHandler;
		// Registers during construction and never unregisters, so the handler hears the player for
		// as long as both exist.
		radioPlayerHandler.addRadioPlayerListener(this);
	}

	public void addChannelHandlerListener(ChannelHandlerListener listener) {
		listeners.add(listener);
	}

	public void removeChannelHandlerListener(ChannelHandlerListener listener) {
		listeners.remove(listener);
	}

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public RadioStreamData getCurrentStreamData() {
		return channelInfo == null ? null : channelInfo.streamData;
	}

	public RadioPlayerHandler.RadioPlaybackStatus getRadioPlaybackStatus() {
		return radioPlayerHandler.getRadioPlaybackStatus();
	}

	/**
	 * Listeners hear of the new channel before play starts it, so status events that follow belong
	 * to it; a null channelInfo is stored as well, and play then does nothing.
	 */
	public void playChannel(ChannelInfo channelInfo) {
		this.channelInfo = channelInfo;
		for (ChannelHandlerListener listener : listeners) {
			listener.onChannelInfo(channelInfo);
		}
		play();
	}

	/**
	 * Plays the current channel, if there is one.
	 */
	public void play() {
		if (channelInfo != null) {
			radioPlayerHandler.play(channelInfo.streamData);
		}
	}

	/**
	 * Stops the player but keeps channelInfo, so a later play restarts the same channel.
	 */
	public void stop() {
		radioPlayerHandler.stop();
	}

	@Override
	public void onRadioInfo(RadioStreamData streamData, String metaInfo) {
		for (ChannelHandlerListener listener : listeners) {
			listener.onRadioInfo(streamData, metaInfo);
		}
	}

	@Override
	public void onRadioPlaybackStatus(RadioPlayerHandler.RadioPlaybackStatus playbackStatus) {
		for (ChannelHandlerListener listener : listeners) {
			listener.onRadioPlaybackStatus(playbackStatus);
		}
	}

	@Override
	public void onPlaybackError(Throwable t) {
		for (ChannelHandlerListener listener : listeners) {
			listener.onPlaybackError(t);
		}
	}

	@Override
	public void onRadioPlaybackData(RadioPlayerHandler.RadioPlaybackData data) {
		for (ChannelHandlerListener listener : listeners) {
			listener.onRadioPlaybackData(data);
		}
	}
}
