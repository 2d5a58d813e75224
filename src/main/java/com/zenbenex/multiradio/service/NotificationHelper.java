/*
 * Keeps one foreground-service notification in step with the radio stream, local track playback,
 * recording and the current channel. Engine callbacks store titles, cover, status and recording
 * time in fields. updateForRadioStatus or updateForMediaStatus then decides whether to make the
 * service foreground, repost the notification or let go of foreground, and buildNotification
 * assembles it. notificationType records which source last started playing, and only that source's
 * non-playing states change the notification. release() unregisters the listeners, cancels any
 * cover load and removes the notification.
 */
package com.zenbenex.multiradio.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.zenbenex.multiradio.MultiRadioApp;
import com.zenbenex.multiradio.Radio4neEngine;
import com.zenbenex.multiradio.UIUtils;
import com.zenbenex.multiradio.activities.MainActivity;
import com.zenbenex.multiradio.adapters.helpers.BaseViewHelper;
import com.zenbenex.multiradio.domain.BitmapListener;
import com.zenbenex.multiradio.domain.ImageProvider;
import com.zenbenex.multiradio.domain.ProviderRequest;
import com.zenbenex.multiradio.service.handlers.ChannelHandler;
import com.radio4ne.R;
import com.radio4ne.radioengine.handlers.RadioPlayerHandler;
import com.radio4ne.radioengine.handlers.RadioRecorderHandler;
import com.radio4ne.radioengine.handlers.TrackPlayerHandler;
import com.radio4ne.radioengine.models.MediaData;
import com.radio4ne.radioengine.models.RadioStreamData;

import javax.inject.Inject;

public class NotificationHelper implements RadioPlayerHandler.RadioPlayerListener, TrackPlayerHandler.TrackPlayerListener, RadioRecorderHandler.RadioRecorderListener, ChannelHandler.ChannelHandlerListener {
	/**
	 * startForeground and notify both use this ID, so every update replaces the one notification
	 * instead of adding another.
	 */
	public static final int NOTIFICATION_ID = 2;
	public static final int NOTIFICATION_TYPE_RADIO = 1;
	public static final int NOTIFICATION_TYPE_MEDIA = 2;

	/**
	 * Resolved when the field is initialised, so it is ready before the constructor body runs.
	 */
	private Radio4neEngine engine = MultiRadioApp.getInstance().getRadio4neEngine();

	private String radioTitle;
	private String trackTitle;
	private String trackAuthor;
	private String trackSource;

	private boolean recording;
	private long recordingStartTime;

	@Inject
	public ImageProvider imageProvider;
	/**
	 * A single cover serves both notification types: a channel logo load or media data sets it,
	 * and whichever comes last wins.
	 */
	private Bitmap mediaCover;
	private ProviderRequest coverRequest;

	/**
	 * Starts as STOP, so isPlaying() is false until a status arrives.
	 */
	private RadioPlayerHandler.RadioPlaybackStatus radioStatus = RadioPlayerHandler.RadioPlaybackStatus.PLAYBACK_STATUS_STOP;

	private String getTrackAuthor() {
		return trackAuthor;
	}

	private TrackPlayerHandler.MediaPlaybackStatus mediaStatus = TrackPlayerHandler.MediaPlaybackStatus.PLAYBACK_STATUS_STOP;
	/**
	 * Becomes true only on a PLAY status and is cleared by closeNotification. While it is false,
	 * status changes post nothing.
	 */
	private boolean notificationActive = false;
	/**
	 * Records whether the radio or the media player last reached PLAY. The other source's pause or
	 * stop leaves the notification alone.
	 */
	private int notificationType = NOTIFICATION_TYPE_RADIO;

	private Class serviceClass;
	private Service service;

	public NotificationHelper(Service service) {
		// Injection runs first because update() below can reach onChannelInfo, which uses
		// imageProvider. startServiceDefault puts the service in the foreground at once, and
		// update() then pulls the engine's current state.
		MultiRadioApp.getInstance().getComponent().inject(this);
		this.service = service;
		this.serviceClass = service.getClass();
		engine.getTrackPlayerHandler().addTrackPlayerListener(this);
		engine.getRadioRecorderHandler().addRadioRecorderListener(this);
		engine.getChannelHandler().addChannelHandlerListener(this);
		startServiceDefault();
		update();
	}

	private boolean isPlaying() {
		return radioStatus == RadioPlayerHandler.RadioPlaybackStatus.PLAYBACK_STATUS_PLAY;
	}

	public void closeNotification() {
		notificationActive = false;
		// Passing true also removes the notification from the shade.
		service.stopForeground(true);
	}

	public int getNotificationType() {
		return notificationType;
	}

	public String getRadioTitle() {
		return radioTitle;
	}

	public String getTrackTitle() {
		return trackTitle;
	}

	@Override
	public void onChannelInfo(ChannelHandler.ChannelInfo channelInfo) {
		// A null channel or an empty logo keeps the current cover. The load callback replaces the
		// cover even when the load fails, so the cover may become null, and then it rebuilds for
		// the current radio status. The request is kept so release() can cancel it.
		if (channelInfo != null) {
			String logo = channelInfo.channelData.logo;
			if (!TextUtils.isEmpty(logo)) {
				coverRequest = imageProvider.getImage(logo, new BitmapListener() {
					@Override
					public void onResponse(Bitmap bitmap, boolean success) {
						mediaCover = bitmap;
						updateForRadioStatus(radioStatus);
					}
				});
			}
		}
	}

	@Override
	public void onMediaPlaybackData(TrackPlayerHandler.MediaPlaybackData mediaPlaybackData) {
		// Data without a current media item is ignored. Media notifications show the author as the
		// title, and a media item without a cover clears the shared cover.
		MediaData currentMedia = mediaPlaybackData.currentMedia;
		if (currentMedia != null) {
			trackAuthor = currentMedia.getAuthorTrackString();
			trackSource = currentMedia.source;
			if (currentMedia.hasCover) {
				mediaCover = BaseViewHelper.getMediaBitmap(currentMedia);
			} else {
				mediaCover = null;
			}
			updateForMediaStatus(mediaStatus);
		}
	}

	@Override
	public void onMediaPlaybackStatus(TrackPlayerHandler.MediaPlaybackStatus mediaPlaybackStatus) {
		this.mediaStatus = mediaPlaybackStatus;
		updateForMediaStatus(mediaPlaybackStatus);
	}

	@Override
	public void onRadioInfo(RadioStreamData streamData, String metaInfo) {
		// Updates notification
		trackTitle = metaInfo;
		// streamData is dereferenced without a check, so callers must pass a non-null value;
		// update() checks this before calling.
		radioTitle = streamData.radioTitle;
		updateForRadioStatus(radioStatus);
	}

	@Override
	public void onRadioPlaybackStatus(RadioPlayerHandler.RadioPlaybackStatus playbackStatus) {
		this.radioStatus = playbackStatus;
		updateForRadioStatus(playbackStatus);
	}

	@Override
	public void onRecorderStatus(boolean rec, long startTime) {
		recordingStartTime = startTime;
		// The start time is always kept, but the notification is only rebuilt when recording turns
		// on or off, and only while it is shown.
		if (recording != rec) {
			recording = rec;
			if (!notificationActive) {
				return;
			}
			if (rec) {
				// Starting to record passes playing as true, so the notification is ongoing while
				// recording.
				showNotification(NOTIFICATION_ID, buildNotification(notificationType, getTrackTitle(), getRadioTitle(), true, true, startTime, mediaCover));
			} else {
				// Stopping to record goes back to the real radio state for the ongoing flag.
				showNotification(NOTIFICATION_ID, buildNotification(notificationType, getTrackTitle(), getRadioTitle(), isPlaying(), false, startTime, mediaCover));
			}
		}
	}

	public void release() {
		// The listeners are removed before the notification is closed, so no later callback can
		// rebuild it.
		engine.getTrackPlayerHandler().removeTrackPlayerListener(this);
		engine.getRadioRecorderHandler().removeRadioRecorderListener(this);
		engine.getChannelHandler().removeChannelHandlerListener(this);
		if (coverRequest != null) {
			coverRequest.cancel();
		}
		closeNotification();
	}


	@Override
	public void onPlaybackError(Throwable t) {

	}

	@Override
	public void onRadioPlaybackData(RadioPlayerHandler.RadioPlaybackData data) {

	}

	@Override
	public void onMediaPositionInfo(int playSec, int bufferedSec) {

	}

	@Override
	public void onMediaError(Exception e) {

	}

	@Override
	public void onRecorderNewFileInfo(MediaData data) {

	}

	@Override
	public void onRecorderError(Exception exception) {

	}

	protected void showNotification(int notificationId, Notification notification) {
		// notify swaps the contents of the notification with this ID and leaves the service's
		// foreground state unchanged.
		NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, notification);
	}

	public void startServiceDefault() {
		// Uses the current fields, which are mostly empty at construction, with playing false,
		// because startForeground needs a notification straight away.
		Notification notification = buildNotification(notificationType, getTrackTitle(), getRadioTitle(), false, recording, recordingStartTime, mediaCover);
		service.startForeground(NOTIFICATION_ID, notification);
	}

	public void update() {
		// Replays the engine's state through the normal callbacks. Radio status comes first, so
		// the radio info rebuild uses the right status. Media status is set before media data.
		// Channel info comes last, and its logo load can later replace a cover set by media data.
		onRadioPlaybackStatus(engine.getChannelHandler().getRadioPlaybackStatus());
		RadioStreamData currentStreamData = engine.getChannelHandler().getCurrentStreamData();
		if (currentStreamData != null) {
			onRadioInfo(currentStreamData, engine.getRadioPlayerHandler().getTrackTitle());
		}
		onRecorderStatus(
				engine.getRadioRecorderHandler().isRecording(),
				engine.getRadioRecorderHandler().getRecordingStartupTime()
		);
		onMediaPlaybackStatus(engine.getTrackPlayerHandler().getMediaPlaybackStatus());
		TrackPlayerHandler.MediaPlaybackData mediaPlaybackData = engine.getTrackPlayerHandler().getMediaPlaybackData();
		if (mediaPlaybackData != null) {
			onMediaPlaybackData(mediaPlaybackData);
		}
		onChannelInfo(engine.getChannelHandler().getChannelInfo());
	}

	private void updateForRadioStatus(RadioPlayerHandler.RadioPlaybackStatus playbackStatus) {
		// Trace: STARTING before any PLAY returns without posting. PLAY activates the
		// notification, makes radio the owner and calls startForeground. A later STOP, while radio
		// is the owner, posts a non-ongoing version and leaves foreground.
		if (playbackStatus == RadioPlayerHandler.RadioPlaybackStatus.PLAYBACK_STATUS_PLAY) {
			notificationActive = true;
		}
		if (!notificationActive) {
			return;
		}
		if (playbackStatus == RadioPlayerHandler.RadioPlaybackStatus.PLAYBACK_STATUS_PLAY || playbackStatus == RadioPlayerHandler.RadioPlaybackStatus.PLAYBACK_STATUS_STARTING) {
			notificationType = NOTIFICATION_TYPE_RADIO;
			Notification notification = buildNotification(NOTIFICATION_TYPE_RADIO, getTrackTitle(), getRadioTitle(), true, recording, recordingStartTime, mediaCover);
			service.startForeground(NOTIFICATION_ID, notification);
		} else {
			if (notificationType == NOTIFICATION_TYPE_RADIO) {
				showNotification(NOTIFICATION_ID, buildNotification(notificationType, getTrackTitle(), getRadioTitle(), false, recording, recordingStartTime, mediaCover));
				// Below Lollipop the notification is removed along with foreground. From Lollipop
				// on it stays visible as a paused notification.
				service.stopForeground(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP);
			}
		}
	}

	private void updateForMediaStatus(TrackPlayerHandler.MediaPlaybackStatus playbackStatus) {
		if (playbackStatus == TrackPlayerHandler.MediaPlaybackStatus.PLAYBACK_STATUS_PLAY) {
			notificationActive = true;
		}
		if (!notificationActive) {
			return;
		}
		// Unlike the radio path, only PLAY counts here, since the media player has no STARTING
		// state.
		if (playbackStatus == TrackPlayerHandler.MediaPlaybackStatus.PLAYBACK_STATUS_PLAY) {
			notificationType = NOTIFICATION_TYPE_MEDIA;
			// The recording flag is always false here, so the media notification never shows REC
			// or the chronometer.
			Notification notification = buildNotification(NOTIFICATION_TYPE_MEDIA, getTrackAuthor(), getTrackSource(), true, false, recordingStartTime, mediaCover);
			service.startForeground(NOTIFICATION_ID, notification);
		} else {
			if (notificationType == NOTIFICATION_TYPE_MEDIA) {
				showNotification(NOTIFICATION_ID, buildNotification(notificationType, getTrackAuthor(), getTrackSource(), false, false, recordingStartTime, mediaCover));
				service.stopForeground(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP);
			}
		}
	}

	private String getTrackSource() {
		return trackSource;
	}

	private Bitmap applyCoverBackground(Bitmap src) {
		// A null or recycled source gives null, so the notification gets no large icon.
		if (src == null || src.isRecycled()) {
			return null;
		}
		int coverBackgroundDrawableRes = UIUtils.getThemeDrawableRes(service, R.style.AppTheme, R.attr.track_list_cover_background);
		Bitmap backgroundBitmap = null;
		// White is the blank canvas, so when a drawable is used, the colour pass below is skipped.
		int background = Color.WHITE;
		if (coverBackgroundDrawableRes != 0) {
			backgroundBitmap = BitmapFactory.decodeResource(service.getResources(), coverBackgroundDrawableRes);
		} else {
			background = UIUtils.getThemeColor(service, R.style.AppTheme, R.attr.track_list_cover_background);
		}
		// getConfig() can return null, so ARGB_8888 is used as the fallback.
		Bitmap.Config config = src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888;
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), config);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);
		if (backgroundBitmap != null) {
			// The background drawable is drawn at its own size from the top-left corner without
			// scaling, and the cover is then drawn over it.
			canvas.drawBitmap(backgroundBitmap, 0, 0, null);
		}
		// Skipped for white, which the canvas already holds.
		if (background != Color.WHITE) {
			canvas.drawColor(background);
		}
		canvas.drawBitmap(src, 0, 0, null);
		return result;
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	private void createChannel(NotificationManager mNotificationManager) {
		String name = "Radio";
		String description = "Notifications for talking";
		int importance = NotificationManager.IMPORTANCE_DEFAULT;
		// The channel ID is the package name, the same ID the builder uses below. Lights, sound
		// and vibration are turned off. This runs on every build, and the platform treats an ID
		// that already exists as an update.
		NotificationChannel mChannel = new NotificationChannel(service.getPackageName(), name, importance);
		mChannel.setDescription(description);
		mChannel.enableLights(false);
		mChannel.setSound(null, null);
		mChannel.enableVibration(false);

		mNotificationManager.createNotificationChannel(mChannel);
	}

	private Notification buildNotification(int notificationType, String title, String subtitle, boolean playing, boolean recording, long recordingStartTime, Bitmap bitmap) {
		// Each build composites a new copy of the cover over the themed background.
		bitmap = applyCoverBackground(bitmap);
		String appName = service.getString(R.string.app_name);
		Intent openPlayer = new Intent(service, MainActivity.class);
		// The "expand_screen" extra passes "track_list" or "radio" to MainActivity.
		if (notificationType == NOTIFICATION_TYPE_MEDIA) {
			openPlayer.putExtra("expand_screen", "track_list");
		}
		if (notificationType == NOTIFICATION_TYPE_RADIO) {
			openPlayer.putExtra("expand_screen", "radio");
		}
		// FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
		int pendingFlags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(service);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(openPlayer);
		// Request codes 1 to 5 keep the five PendingIntents apart. Every build reuses the same
		// codes, so each intent replaces its earlier one.
		PendingIntent main = stackBuilder.getPendingIntent(1, pendingFlags);
		Intent playIntent = new Intent(service, serviceClass);
		// The button intents are sent back to the owning service class as start intents.
		playIntent.setAction(".navigation.ACTION_PLAY");
		playIntent.setPackage(service.getPackageName());
		PendingIntent play = PendingIntent.getService(service, 2,
				playIntent, pendingFlags);

		Intent stopIntent = new Intent(service, serviceClass);
		stopIntent.setAction("navigation.ACTION_STOP");
		stopIntent.setPackage(service.getPackageName());
		PendingIntent stop = PendingIntent.getService(service, 3,
				stopIntent, pendingFlags);

		Intent nextIntent = new Intent(service, serviceClass);
		nextIntent.setAction(".navigation.ACTION_PLAY_NEXT");
		nextIntent.setPackage(service.getPackageName());
		PendingIntent next = PendingIntent.getService(service, 4,
				nextIntent, pendingFlags);

		Intent prevIntent = new Intent(service, serviceClass);
		prevIntent.setAction("navigation.ACTION_PLAY_PREV");
		prevIntent.setPackage(service.getPackageName());
		PendingIntent prev = PendingIntent.getService(service, 5,
				prevIntent, pendingFlags);
		NotificationManager mNotificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createChannel(mNotificationManager);
		}
		NotificationCompat.Builder builder =
				new NotificationCompat.Builder(service, service.getPackageName());
		// setWhen(0) hides the timestamp unless recording sets it below. The notification is
		// ongoing only while playing, so the user can swipe it away once paused.
		builder
				.setSmallIcon(R.drawable.ic_notification)
				.setPriority(NotificationCompat.PRIORITY_MAX)
				.setContentTitle(appName)
				.setContentText(title)
				.setContentInfo(recording ? "REC" : "")
				.setTicker(title)
				.setWhen(0)
				.setSound(null)
				.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
				.setOngoing(playing);
		// Media gets previous, play or pause, and next, and compact view shows all three by index
		// 0, 1, 2.
		if (notificationType == NOTIFICATION_TYPE_MEDIA) {
			if (playing) {
				builder.addAction(R.drawable.ic_stat_prev, "", prev);
				builder.addAction(R.drawable.ic_stat_pause, "", stop);
				builder.addAction(R.drawable.ic_stat_next, "", next);
			} else {
				builder.addAction(R.drawable.ic_stat_prev, "", prev);
				builder.addAction(R.drawable.ic_stat_play, "", play);
				builder.addAction(R.drawable.ic_stat_next, "", next);
			}
			builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
					.setShowActionsInCompactView(0, 1, 2));
		}
		// Radio has one action, pause while playing and play otherwise, at compact index 0.
		if (notificationType == NOTIFICATION_TYPE_RADIO) {
			if (playing) {
				builder.addAction(R.drawable.ic_stat_pause, "", stop);
				builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
						.setShowActionsInCompactView(0));
			} else {
				builder.addAction(R.drawable.ic_stat_play, "", play);
			}
			builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
					.setShowActionsInCompactView(0));
		}

		//recording
		if (recording) {
			// setWhen takes wall-clock milliseconds, and the chronometer counts up from the moment
			// recording started.
			builder.setUsesChronometer(true)
					.setWhen(recordingStartTime);
		}

		// This is null when there is no cover or the cover was recycled, and then no large icon is
		// set.
		if (bitmap != null) {
			builder.setLargeIcon(bitmap);
		}
		builder.setContentIntent(main);
		return builder.build();
	}
}
