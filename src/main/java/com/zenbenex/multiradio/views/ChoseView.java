package com.zenbenex.multiradio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A clickable settings row: the title that the layout puts inside it, then the chosen value.
 */
public class ChoseView extends LinearLayout {
	private final TextView choseText;

	public ChoseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setClickable(true);
		choseText = new TextView(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(choseText);
	}

	public void setChoseText(String text) {
		choseText.setText(text);
	}
}
