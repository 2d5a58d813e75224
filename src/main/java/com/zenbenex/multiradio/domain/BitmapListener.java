package com.zenbenex.multiradio.domain;

import android.graphics.Bitmap;

public interface BitmapListener {
	/**
	 * Called on the main thread: the image, or null and false when it could not be loaded.
	 */
	void onResponse(Bitmap bitmap, boolean success);
}
