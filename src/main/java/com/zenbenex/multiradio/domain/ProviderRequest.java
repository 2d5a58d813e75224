package com.zenbenex.multiradio.domain;

/**
 * One image load of ImageProvider.
 */
public class ProviderRequest {
	public final String url;
	public final BitmapListener listener;
	boolean cancelled;

	public ProviderRequest(String url, BitmapListener listener) {
		this.url = url;
		this.listener = listener;
	}

	/**
	 * Drops the answer: the listener is not called after this.
	 */
	public void cancel() {
		cancelled = true;
	}
}
