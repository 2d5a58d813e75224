/*
 * Robolectric tests that start PlaybackService, drive the shared engine's players directly or
 * through the notification's own button intents, and check the notification the helper posts under
 * NOTIFICATION_ID. They cover radio playback, a track list, recording, a channel logo loaded in
 * the background, and a service created while a channel already plays. Native graphics mode gives
 * real bitmaps, so covers and logos have pixels to compare.
 */
package com.zenbenex.multiradio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.radio4ne.R;
import com.radio4ne.radioengine.handlers.RadioPlayerHandler.RadioPlaybackStatus;
import com.radio4ne.radioengine.handlers.TrackPlayerHandler.MediaPlaybackStatus;
import com.radio4ne.radioengine.models.MediaData;
import com.radio4ne.radioengine.models.RadioStreamData;
import com.zenbenex.multiradio.MultiRadioApp;
import com.zenbenex.multiradio.Radio4neEngine;
import com.zenbenex.multiradio.activities.MainActivity;
import com.zenbenex.multiradio.service.handlers.ChannelHandler.ChannelData;
import com.zenbenex.multiradio.service.handlers.ChannelHandler.ChannelInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = NotificationHelperTest.ShadowCoverRetriever.class)
public class NotificationHelperTest {
	/**
	 * Robolectric's retriever has no embedded picture: every file here has a 2x2 red cover.
	 */
	@Implements(MediaMetadataRetriever.class)
	public static class ShadowCoverRetriever extends ShadowMediaMetadataRetriever {
		/**
		 * Builds a fresh 2x2 red PNG on each call and ignores the data source, so every path gives
		 * the same answer.
		 */
		@Implementation
		protected byte[] getEmbeddedPicture() {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Bitmap.createBitmap(new int[]{Color.RED, Color.RED, Color.RED, Color.RED}, 2, 2, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
			return out.toByteArray();
		}
	}

	/**
	 * A new folder for each test, deleted afterwards; the logo test writes its PNG here.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The application's singleton engine, the same one PlaybackService uses, so calls made here
	 * reach the service's notification.
	 */
	private final Radio4neEngine engine = MultiRadioApp.getInstance().getRadio4neEngine();
	private ServiceController<PlaybackService> controller;
	private PlaybackService service;

	private void createService() {
		// Runs onCreate only; start commands are sent later by press, one for each button.
		controller = Robolectric.buildService(PlaybackService.class).create();
		service = controller.get();
	}

	private Notification notification() {
		NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		// The shadow gives the notification still posted under that id, or null once it has been
		// cancelled.
		return shadowOf(manager).getNotification(NotificationHelper.NOTIFICATION_ID);
	}

	private static String text(Notification notification, String key) {
		// Extras hold CharSequences; converting them lets assertEquals compare against plain
		// strings, and a missing key gives null.
		CharSequence text = notification.extras.getCharSequence(key);
		return text == null ? null : text.toString();
	}

	private static void assertButtons(Notification notification, int... icons) {
		int[] shown = new int[notification.actions.length];
		for (int i = 0; i < shown.length; i++) {
			// Icon resource ids in button order, compared as strings so that a failure prints both
			// arrays.
			shown[i] = notification.actions[i].getIcon().getResId();
		}
		assertEquals(Arrays.toString(icons), Arrays.toString(shown));
	}

	private static boolean ongoing(Notification notification) {
		return (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0;
	}

	/**
	 * Runs a notification button in the service, as the system does when it is pressed.
	 */
	private void press(int button) {
		// The Intent saved inside the button's PendingIntent, delivered through startCommand with
		// flags 0 and start id 1.
		Intent intent = shadowOf(notification().actions[button].actionIntent).getSavedIntent();
		controller.withIntent(intent).startCommand(0, 1);
	}

	private void playChannel(String logo) {
		// The stub player reports PLAY within the call, so the channel is playing as soon as this
		// returns.
		engine.getChannelHandler().playChannel(new ChannelInfo(new ChannelData(logo), new RadioStreamData("Radio One")));
	}

	@Test
	public void radioPlaysAndStopsFromItsButton() {
		createService();
		playChannel(null);
		// Feeds a title as stream metadata would; the notification shows it as text, while its
		// title stays the app name.
		engine.getRadioPlayerHandler().onStreamTitle("Song A");
		Notification notification = notification();
		assertEquals("Multi Radio", text(notification, Notification.EXTRA_TITLE));
		assertEquals("Song A", text(notification, Notification.EXTRA_TEXT));
		assertTrue(ongoing(notification));
		// While radio plays, the only button is pause, at index 0.
		assertButtons(notification, R.drawable.ic_stat_pause);
		assertFalse(shadowOf(service).isForegroundStopped());

		// Pause sends the stop command: the radio stops, the text stays, the notification stops
		// being ongoing and the service leaves the foreground.
		press(0);
		assertEquals(RadioPlaybackStatus.PLAYBACK_STATUS_STOP, engine.getRadioPlayerHandler().getRadioPlaybackStatus());
		notification = notification();
		assertFalse(ongoing(notification));
		assertEquals("Song A", text(notification, Notification.EXTRA_TEXT));
		assertButtons(notification, R.drawable.ic_stat_play);
		assertTrue(shadowOf(service).isForegroundStopped());

		// The same button now shows play, and with a radio notification play replays the current
		// channel rather than resuming a track.
		press(0);
		assertEquals(RadioPlaybackStatus.PLAYBACK_STATUS_PLAY, engine.getRadioPlayerHandler().getRadioPlaybackStatus());
		assertTrue(ongoing(notification()));

		// Tapping the notification body opens MainActivity.
		Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void trackPlayerShowsTrackAndMovesWithItsButtons() {
		createService();
		// Two tracks, starting at index 0; the test expects a cover only for the first, whose last
		// flag is true, though the shadow offers one for any file.
		engine.getTrackPlayerHandler().play(Arrays.asList(
				new MediaData("/music/a.mp3", "Author A", "Song A", true),
				new MediaData("/music/b.mp3", "Author B", "Song B", false)), 0);
		Notification notification = notification();
		assertEquals("Author A - Song A", text(notification, Notification.EXTRA_TEXT));
		// A track list gets prev, pause and next, so button indexes 0, 1 and 2 below are those.
		assertButtons(notification, R.drawable.ic_stat_prev, R.drawable.ic_stat_pause, R.drawable.ic_stat_next);
		assertTrue(ongoing(notification));
		assertNotNull(notification.getLargeIcon());

		// Next moves to the second track, which shows no large icon.
		press(2);
		assertEquals("Author B - Song B", text(notification(), Notification.EXTRA_TEXT));
		assertNull(notification().getLargeIcon());

		// The middle button stops the track player and turns into play.
		press(1);
		assertEquals(MediaPlaybackStatus.PLAYBACK_STATUS_STOP, engine.getTrackPlayerHandler().getMediaPlaybackStatus());
		assertButtons(notification(), R.drawable.ic_stat_prev, R.drawable.ic_stat_play, R.drawable.ic_stat_next);
		assertFalse(ongoing(notification()));

		// In media mode, play resumes the track player instead of the channel.
		press(1);
		assertEquals(MediaPlaybackStatus.PLAYBACK_STATUS_PLAY, engine.getTrackPlayerHandler().getMediaPlaybackStatus());
		// Prev goes back to the first track.
		press(0);
		assertEquals("Author A - Song A", text(notification(), Notification.EXTRA_TEXT));
	}

	@Test
	public void recordingShowsRecAndChronometer() {
		createService();
		playChannel(null);
		engine.getRadioRecorderHandler().startRecording();
		Notification notification = notification();
		// REC appears as the info text, and the chronometer counts from the recording's start
		// time, carried in when.
		assertEquals("REC", text(notification, Notification.EXTRA_INFO_TEXT));
		assertTrue(notification.extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER));
		assertEquals(engine.getRadioRecorderHandler().getRecordingStartupTime(), notification.when);

		engine.getRadioRecorderHandler().stopRecording();
		assertFalse(notification().extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER));
		// After the stop, the info text is an empty string rather than removed, and the
		// chronometer is off.
		assertEquals("", text(notification(), Notification.EXTRA_INFO_TEXT));
	}

	@Test
	public void channelLogoIsLargeIconOverCoverBackground() throws Exception {
		// Left column transparent, right column blue.
		File logo = folder.newFile("logo.png");
		// The logo is written as PNG, then loaded through a file: URL like any image URL.
		try (FileOutputStream out = new FileOutputStream(logo)) {
			Bitmap.createBitmap(new int[]{Color.TRANSPARENT, Color.BLUE, Color.TRANSPARENT, Color.BLUE}, 2, 2, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		createService();
		// The logo loads on ImageProvider's own thread, so the icon arrives later and has to be
		// awaited.
		playChannel(logo.toURI().toString());
		Bitmap icon = awaitLargeIcon(true);
		// The transparent pixel shows an opaque colour painted beneath the logo; the blue one
		// shows the logo itself.
		assertEquals(0xFF37474F, icon.getPixel(0, 0));
		assertEquals(Color.BLUE, icon.getPixel(1, 0));

		// A logo that can't be loaded takes the old one away.
		playChannel(new File(folder.getRoot(), "missing.png").toURI().toString());
		// The missing file fails when ImageProvider opens the URL, which ends as a null bitmap
		// reported as a failure.
		awaitLargeIcon(false);
	}

	private Bitmap awaitLargeIcon(boolean shown) throws InterruptedException {
		// Polls up to 500 times, 10 ms apart (about 5 s), because the image comes from a
		// background thread: each pass waits, then runs the main looper so the posted listener
		// call can update the notification. It stops as soon as the icon's presence matches shown.
		for (int i = 0; i < 500 && (notification().getLargeIcon() != null) != shown; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Notification notification = notification();
		// Fails here if the wait ran out.
		assertEquals(shown, notification.getLargeIcon() != null);
		// The icon's bitmap for pixel checks, or null when the icon should be absent.
		return shown ? ((BitmapDrawable) notification.getLargeIcon().loadDrawable(service)).getBitmap() : null;
	}

	@Test
	public void serviceShowsWhatAlreadyPlaysAndReleasesOnDestroy() {
		// The channel starts before the service exists, so the helper must pick up the current
		// state when it is created.
		playChannel(null);
		engine.getRadioPlayerHandler().onStreamTitle("Song A");
		createService();
		// The foreground notification already carries the title fed before creation.
		assertEquals("Song A", text(shadowOf(service).getLastForegroundNotification(), Notification.EXTRA_TEXT));
		assertTrue(ongoing(notification()));

		// Destroy releases the helper, which cancels the notification.
		controller.destroy();
		assertNull(notification());
		// A later stop posts nothing, so the released helper no longer follows the engine.
		engine.getChannelHandler().stop();
		assertNull(notification());
	}
}
