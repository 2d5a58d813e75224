/*
 * Launcher screen that shows the radio settings fragment as its whole content and starts the
 * playback service in the foreground each time it is created.
 */
package com.zenbenex.multiradio.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zenbenex.multiradio.fragments.sectionsettings.SectionSettingsRadioFragment;
import com.zenbenex.multiradio.service.PlaybackService;

public class MainActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a first creation: after recreation the fragment manager restores the fragment
		// itself, and replacing it again would be wasted work.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new SectionSettingsRadioFragment())
					.commit();
		}
		// Runs on recreation too, and a running service then only gets another start command.
		ContextCompat.startForegroundService(this, new Intent(this, PlaybackService.class));
	}
}
