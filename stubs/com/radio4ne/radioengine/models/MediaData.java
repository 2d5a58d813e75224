package com.radio4ne.radioengine.models;

/**
 * Stand-in for the radio engine's track description (the engine library can't be had here).
 * source is the track's file path.
 */
public class MediaData {
	public String source;
	public String author;
	public String title;
	public boolean hasCover;

	public MediaData(String source, String author, String title, boolean hasCover) {
		this.source = source;
		this.author = author;
		this.title = title;
		this.hasCover = hasCover;
	}

	public String getAuthorTrackString() {
		return author + " - " + title;
	}
}
