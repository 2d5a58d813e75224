package com.zenbenex.multiradio.adapters.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.radio4ne.radioengine.models.MediaData;

import java.io.IOException;

public class BaseViewHelper {
	/**
	 * The cover picture embedded in the track's file, or null when it has none or can't be read.
	 */
	public static Bitmap getMediaBitmap(MediaData mediaData) {
		try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
			retriever.setDataSource(mediaData.source);
			byte[] picture = retriever.getEmbeddedPicture();
			return picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}
}
