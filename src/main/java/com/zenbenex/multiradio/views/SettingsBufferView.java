/*
 * Builds its two children in code, the value text first and then a slider capped at 100, so
 * callers find the text at child index 0.
 */
package com.zenbenex.multiradio.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A buffer dialog's content: the slider (0 to 100) and its value.
 */
public class SettingsBufferView extends LinearLayout {
	private final SeekBar seekBar;
	private final TextView valueText;

	public SettingsBufferView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// 16 dp in pixels: a density of 2 gives 32 px, set on every side but the bottom.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, 0);
		valueText = new TextView(context);
		seekBar = new SeekBar(context);
		seekBar.setMax(100);
		addView(valueText);
		addView(seekBar);
	}

	public SeekBar getSeekBar() {
		return seekBar;
	}

	public void setValueText(String text) {
		valueText.setText(text);
	}
}
