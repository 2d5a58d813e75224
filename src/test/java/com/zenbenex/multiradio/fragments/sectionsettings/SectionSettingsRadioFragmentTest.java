/*
 * Drives the settings screen through MainActivity with values stored beforehand, then checks what
 * each row shows and what each dialog saves. The numbers trace 50 ms per slider step: progress 60
 * gives 3000 ms and 5 gives 250 ms. Cancelling a dialog must leave both the stored value and the
 * row text alone, and saving one buffer must not touch the other.
 */
package com.zenbenex.multiradio.fragments.sectionsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.radio4ne.R;
import com.radio4ne.radioengine.handlers.RadioPlayerHandler;
import com.zenbenex.multiradio.activities.MainActivity;
import com.zenbenex.multiradio.service.handlers.ConnectivityHandler;
import com.zenbenex.multiradio.views.ChoseView;
import com.zenbenex.multiradio.views.SettingsBufferView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SectionSettingsRadioFragmentTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void showsStoredSettingsAndSavesChanges() {
		// Stored before the activity starts, so the screen must read them; the decode buffer stays
		// unset and shows its 1000 ms default.
		RadioPlayerHandler.saveAudioBufferSizeMs(context, 2030);
		ConnectivityHandler.saveReconnectionEnabled(context, false);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ChoseView audioBuffer = activity.findViewById(R.id.audioBuffer);
		ChoseView decodeBuffer = activity.findViewById(R.id.decodeBuffer);
		SwitchCompat reconnect = activity.findViewById(R.id.reconnect);
		assertEquals("2030 ms", valueOf(audioBuffer));
		assertEquals("1000 ms", valueOf(decodeBuffer));
		assertFalse(reconnect.isChecked());

		// One click flips the switch, and the new state is saved at once.
		reconnect.performClick();
		assertTrue(ConnectivityHandler.isReconnectionEnabled(context));

		AlertDialog dialog = open(audioBuffer, "Audio buffer");
		SettingsBufferView bufferView = bufferView(dialog);
		// 2030 ms starts the slider at 40 of 100, which shows 2000 ms.
		assertEquals(40, bufferView.getSeekBar().getProgress());
		// The label follows the slider rather than the stored value: 2030 / 50 = 40.6 is rounded
		// down to 40 steps, shown as 2000 ms.
		assertEquals("2000 ms", ((TextView) bufferView.getChildAt(0)).getText().toString());
		// Moving the slider updates the label before any button is pressed.
		bufferView.getSeekBar().setProgress(60);
		assertEquals("3000 ms", ((TextView) bufferView.getChildAt(0)).getText().toString());
		// Cancel leaves the stored value and the row unchanged.
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2030, RadioPlayerHandler.getAudioBufferSizeMs(context));
		assertEquals("2030 ms", valueOf(audioBuffer));

		dialog = open(audioBuffer, "Audio buffer");
		bufferView(dialog).getSeekBar().setProgress(60);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(3000, RadioPlayerHandler.getAudioBufferSizeMs(context));
		assertEquals("3000 ms", valueOf(audioBuffer));

		dialog = open(decodeBuffer, "Decode buffer");
		bufferView(dialog).getSeekBar().setProgress(5);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(250, RadioPlayerHandler.getDecodeBufferSizeMs(context));
		assertEquals("250 ms", valueOf(decodeBuffer));
		// The audio value saved earlier must survive the decode save.
		assertEquals(3000, RadioPlayerHandler.getAudioBufferSizeMs(context));
	}

	private static String valueOf(ChoseView view) {
		// ChoseView adds its value text after the children from the layout, so with a one-view
		// title the value is child 1.
		return ((TextView) view.getChildAt(1)).getText().toString();
	}

	private static AlertDialog open(ChoseView row, String title) {
		row.performClick();
		// The dialog the row's click has just shown.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
		return dialog;
	}

	private static SettingsBufferView bufferView(AlertDialog dialog) {
		// The AlertDialog's custom view slot; the buffer view is its first child.
		return (SettingsBufferView) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// AlertDialog buttons dismiss through a posted message, so the main looper runs before the
		// test checks that the dialog closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
