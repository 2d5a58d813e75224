/*
 * Creates the radio player, track player, recorder and channel handler once, as final fields, and
 * returns the same objects on every call, so every caller shares one playback state.
 */
package com.zenbenex.multiradio;

import com.zenbenex.multiradio.service.handlers.ChannelHandler;
import com.radio4ne.radioengine.handlers.RadioPlayerHandler;
import com.radio4ne.radioengine.handlers.RadioRecorderHandler;
import com.radio4ne.radioengine.handlers.TrackPlayerHandler;

/**
 * The app's one set of players, handed out by MultiRadioApp.
 */
public class Radio4neEngine {
	private final RadioPlayerHandler radioPlayerHandler = new RadioPlayerHandler();
	private final TrackPlayerHandler trackPlayerHandler = new TrackPlayerHandler();
	private final RadioRecorderHandler radioRecorderHandler = new RadioRecorderHandler();
	/**
	 * Built on the same radio player the getter returns, so the channel handler relays that
	 * player's events; it must stay declared below radioPlayerHandler, since field initializers
	 * run in order.
	 */
	private final ChannelHandler channelHandler = new ChannelHandler(radioPlayerHandler);

	public RadioPlayerHandler getRadioPlayerHandler() {
		return radioPlayerHandler;
	}

	public TrackPlayerHandler getTrackPlayerHandler() {
		return trackPlayerHandler;
	}

	public RadioRecorderHandler getRadioRecorderHandler() {
		return radioRecorderHandler;
	}

	public ChannelHandler getChannelHandler() {
		return channelHandler;
	}
}
