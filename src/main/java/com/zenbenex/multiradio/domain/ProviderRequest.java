package com.zenbenex.multiradio.domain;

/**
 * One image load of ImageProvider.
 */
public class ProviderRequest {
	public final String url;
	public final BitmapListener listener;

	public ProviderRequest(String url, BitmapListener listener) {
		this.url = url;
		this.listener = listener;
	}
}
