package com.zenbenex.multiradio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

public class UIUtils {
	/**
	 * The resource id that attr has in the style, or 0 when it has none or is a colour.
	 */
	public static int getThemeDrawableRes(Context context, int styleRes, int attr) {
		TypedArray a = context.obtainStyledAttributes(styleRes, new int[]{attr});
		TypedValue value = a.peekValue(0);
		int res = 0;
		if (value != null && (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT)) {
			res = a.getResourceId(0, 0);
		}
		a.recycle();
		return res;
	}

	/**
	 * The colour that attr has in the style, white when it has none.
	 */
	public static int getThemeColor(Context context, int styleRes, int attr) {
		TypedArray a = context.obtainStyledAttributes(styleRes, new int[]{attr});
		int color = a.getColor(0, Color.WHITE);
		a.recycle();
		return color;
	}
}
