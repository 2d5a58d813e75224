/*
 * Robolectric tests that call the static methods of AnimatorKt$$ExternalSyntheticApiModelOutline0
 * with real platform objects and check each result against the platform's own getters or fields.
 * The first test covers constraint layout params, a constraint layout, a Flow helper and a
 * Notification; the second covers a CoordinatorLayout given a styled attribute set.
 */
package androidx.core.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioAttributes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExternalSyntheticApiModelOutline0Test {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void forwardsToTheNamedMembers() {
		ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(10, 10);
		AnimatorKt$$ExternalSyntheticApiModelOutline0.m(params, 3);
		AnimatorKt$$ExternalSyntheticApiModelOutline0.m$1(params, 5);
		// Resolved to right-to-left after both values are set; the test then expects 3 and 5 to
		// read back unchanged and the direction to be RTL.
		params.resolveLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		assertEquals(3, AnimatorKt$$ExternalSyntheticApiModelOutline0.m$2(params));
		assertEquals(5, AnimatorKt$$ExternalSyntheticApiModelOutline0.m$1(params));
		assertEquals(View.LAYOUT_DIRECTION_RTL, AnimatorKt$$ExternalSyntheticApiModelOutline0.m(params));

		ConstraintLayout layout = new ConstraintLayout(context);
		// Start padding 7 and end padding 9, expected back in that order; a new layout still reads
		// left-to-right.
		layout.setPaddingRelative(7, 0, 9, 0);
		assertEquals(7, AnimatorKt$$ExternalSyntheticApiModelOutline0.m(layout));
		assertEquals(9, AnimatorKt$$ExternalSyntheticApiModelOutline0.m$1(layout));
		assertEquals(View.LAYOUT_DIRECTION_LTR, AnimatorKt$$ExternalSyntheticApiModelOutline0.m$2(layout));

		Flow flow = new Flow(context);
		flow.setElevation(4f);
		// Delta 0 because 4f is stored and read back exactly.
		assertEquals(4f, AnimatorKt$$ExternalSyntheticApiModelOutline0.m(flow), 0f);

		Notification notification = new Notification();
		AudioAttributes audioAttributes = new AudioAttributes.Builder().build();
		AnimatorKt$$ExternalSyntheticApiModelOutline0.m(notification, audioAttributes);
		// assertSame, so the call must store the very object passed in, not an equal copy.
		assertSame(audioAttributes, notification.audioAttributes);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), android.R.layout.simple_list_item_1);
		AnimatorKt$$ExternalSyntheticApiModelOutline0.m(notification, remoteViews);
		assertSame(remoteViews, notification.headsUpContentView);
	}

	@Test
	public void savesAttributeDataForStyleable() {
		// The static debug flag is turned on because the final check needs the view's attribute
		// source map to gain an entry.
		ReflectionHelpers.setStaticField(View.class, "sDebugViewAttributes", true);
		try {
			CoordinatorLayout coordinatorLayout = new CoordinatorLayout(context);
			int[] styleable = {android.R.attr.minHeight};
			// An attribute set giving minHeight as 7px, the one attribute named in the styleable
			// array.
			AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.minHeight, "7px").build();
			TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable);
			AnimatorKt$$ExternalSyntheticApiModelOutline0.m(coordinatorLayout, context, styleable, attrs, typedArray, 0, 0);
			// Recycled once the call is done with it, as TypedArray requires.
			typedArray.recycle();
			assertTrue(coordinatorLayout.getAttributeSourceResourceMap().containsKey(android.R.attr.minHeight));
		} finally {
			// Reset in finally because the static field outlives this test and would leak into
			// later tests in the same process.
			ReflectionHelpers.setStaticField(View.class, "sDebugViewAttributes", false);
		}
	}
}
