/*
 * Each getImage call starts a new thread that opens the URL, decodes its bytes and posts the
 * result to the main thread. There the listener is called only if the request was not cancelled by
 * then.
 */
package com.zenbenex.multiradio.domain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.inject.Inject;

/**
 * Loads images from URLs off the main thread.
 */
public class ImageProvider {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Inject
	public ImageProvider() {
	}

	public ProviderRequest getImage(String url, BitmapListener listener) {
		final ProviderRequest request = new ProviderRequest(url, listener);
		new Thread(new Runnable() {
			@Override
			public void run() {
				load(request);
			}
		}).start();
		return request;
	}

	private void load(final ProviderRequest request) {
		Bitmap bitmap = null;
		// A malformed URL is an IOException as well, so it also ends as a failure; file: URLs open
		// like any other.
		try (InputStream in = new URL(request.url).openStream()) {
			// decodeStream gives null for data that is not an image, which the listener also sees
			// as a failure.
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			// Answered below as a failure.
		}
		final Bitmap result = bitmap;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Checked on the main thread right before the call, so a cancel made there earlier
				// drops the answer.
				if (!request.cancelled) {
					request.listener.onResponse(result, result != null);
				}
			}
		});
	}
}
