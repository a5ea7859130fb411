/*
 * Finishes a successful processing run. It stops the network watch, clears the pending result,
 * reports status 1 for the process and hands the result to each registered result listener. After
 * that it may post a system notification that opens `RAvatarDone` for this process. The
 * notification is posted only if all of these hold: an app context exists, POST_NOTIFICATIONS is
 * granted, `resumeFlag` is false and the current activity is a `BaseActivity`. Any earlier
 * notification with the same id is cancelled and the badge is reset before the new one is posted.
 */
package app.facestyle

import ai.photo.enhancer.photoclear.ActivityTracker
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RAvatarDone
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import base.AppContext
import log.LogUtil
import app.media2.NotificationHelper
import app.notify.NotificationChannelApi29
import app.model2.AvatarStyleListResultModel as FaceStyleResult
import java.util.Locale

/**
 * Listeners are called before any notification check, so they receive the result even when no
 * notification follows.
 */
internal suspend fun notifyProcessSuccess(
	processId: Long,
	resultData: FaceStyleResult
) {
	val helper = FaceStyleProcessingHelper.pollTaskLazy.value

	// The flag is cleared before unregistering, so a later call skips this block; any failure
	// while unregistering is printed and ignored.
	if (helper.isConnected) {
		helper.isConnected = false
		try {
			val ctx = AppContext.instance
			val cm = ctx?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
			cm?.unregisterNetworkCallback(helper.networkCallback)
		} catch (t: Throwable) {
			t.printStackTrace()
		}
	}

	FaceStyleProcessingHelper.pendingResult = null
	FaceStyleProcessingHelper.notifyStatusChanged(1, processId)

	// Listeners run in order on the calling coroutine, and an exception from one stops the
	// remaining listeners and the notification.
	val listeners = FaceStyleProcessingHelper.resultListeners.iterator()
	while (listeners.hasNext()) {
		listeners.next().onProcessSuccess(processId, resultData)
	}

	val ctx = AppContext.instance ?: return
	if (ContextCompat.checkSelfPermission(
			ctx,
			android.Manifest.permission.POST_NOTIFICATIONS
		) != android.content.pm.PackageManager.PERMISSION_GRANTED
	) return
	// The notification is skipped when `resumeFlag` is set.
	if (ActivityTracker.resumeFlag) return
	if (ActivityTracker.currentActivity !is BaseActivity) return

	val appCtx = ctx.applicationContext
	val manager = NotificationHelper.getManager(appCtx) ?: return
	val sdkInt = Build.VERSION.SDK_INT

	// The channel id and name are both "process"; creating a channel whose id already exists does
	// not add a second channel.
	val channelId = "process"
	val channel = NotificationChannel(
		channelId,
		"process",
		NotificationManager.IMPORTANCE_HIGH
	).apply { setShowBadge(true) }

	if (sdkInt >= 29) NotificationChannelApi29.configure(channel)
	channel.enableVibration(true)
	manager.createNotificationChannel(channel)

	val builder = NotificationCompat.Builder(appCtx, channelId)
	// From API 31 a mutability flag is required, so FLAG_IMMUTABLE is added there.
	// FLAG_CANCEL_CURRENT replaces an earlier pending intent with request code 0, so the newest
	// process id is the one delivered.
	val pendingFlags =
		if (sdkInt >= 31) PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
		else PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT

	// The result screen reads the process id from this extra key.
	val destIntent = Intent(ctx, RAvatarDone::class.java).apply {
		putExtra("extra_data_long_process_id", processId)
	}

	val pending = PendingIntent.getActivity(appCtx, 0, destIntent, pendingFlags)
	val largeIcon = BitmapFactory.decodeResource(ctx.resources, R.drawable.preview)

	builder.setSmallIcon(R.drawable.ic_small_notification)
	builder.setLargeIcon(largeIcon)
	builder.setAutoCancel(true)
	builder.setContentTitle(ctx.getString(R.string.de_the_file_is_ready_tap_to_preview))
	builder.setContentText(ctx.getString(R.string.jsx_tap_to_go_back_and_preview_the_file))
	builder.setContentInfo(null)
	builder.setDefaults(3)
	builder.setNumber(1)
	builder.setOngoing(false)
	builder.setPriority(1)
	builder.setContentIntent(pending)
	// Only raises the high-priority flag; no full-screen intent is attached
	builder.setFullScreenIntent(null, true)
	builder.setGroup("avatar")

	val notification = builder.build()

	// Cancelling id 1000 and resetting the badge clears the previous notification before the same
	// id is reused; a failure here is logged and posting still goes ahead.
	try {
		NotificationHelper.getManager(appCtx)?.let { nm ->
			nm.cancel(1000)
			NotificationHelper.resetBadgeCount(appCtx)
		}
	} catch (t: Throwable) {
		LogUtil.logError("unmcn", t)
	}

	manager.notify(1000, notification)

	// Lowercasing with Locale.ROOT keeps the manufacturer comparison independent of the device
	// locale; a badge of 1 is sent only for these two manufacturers.
	if ("vivo" == Build.MANUFACTURER.lowercase(Locale.ROOT)) {
		NotificationHelper.sendVivoBadge(ctx, 1)
	} else if ("samsung" == Build.MANUFACTURER.lowercase(Locale.ROOT)) {
		NotificationHelper.sendSamsungBadge(ctx, 1)
	}
}
