/*
 * Sends launcher badge-count broadcasts for vivo and Samsung devices and posts one high-priority
 * notification for the FCM service. A NotificationManagerCompat is created lazily and cached in
 * the shared manager field. showNotification uses that manager both to register the channel and to
 * post. resetBadgeCount chooses the broadcast by Build.MANUFACTURER and sends a count of zero;
 * other manufacturers get nothing. showNotification stops early when POST_NOTIFICATIONS is not
 * granted; otherwise it builds a notification whose tap opens RLaunch.
 */
package app.media2

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RLaunch
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.fcm.CustomFCMService
import ai.photo.enhancer.photoclear.pages.a_splash.LauncherActivity
import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat as BadgeNotifier
import androidx.core.app.NotificationCompat.BigTextStyle
import androidx.core.app.NotificationCompat.Builder as NotificationBuilder
import androidx.core.content.ContextCompat as PermissionCheck
import androidx.core.text.HtmlCompat
import log.LogUtil
import java.util.Locale

object NotificationHelper {
    /**
     * Stays null until getManager succeeds once; after that every caller gets the same instance.
     */
    var manager: BadgeNotifier? = null
    fun resetBadgeCount(context: Context) {

        val manufacturer = Build.MANUFACTURER
        // Lowercasing with Locale.ROOT makes the match independent of the device language, so
        // "Samsung" and "SAMSUNG" both select the Samsung branch.
        if ("vivo" == manufacturer.lowercase(Locale.ROOT)) {
            sendVivoBadge(context, 0)
        } else if ("samsung" == manufacturer.lowercase(Locale.ROOT)) {
            sendSamsungBadge(context, 0)
        }
    }

    /**
     * A null context makes the !! throw inside the try. The exception is logged and null is
     * returned, and the field stays unset so a later call can try again.
     */
    fun getManager(context: Context?): BadgeNotifier? {
        try {
            if (manager == null) {
                manager = BadgeNotifier.from(context!!)
            }
        } catch (e: Exception) {
            LogUtil.logError("unmgnm", e)
            return null
        }
        return manager
    }

    /**
     * Names the package and its launcher activity class in the broadcast. Nothing is sent when the
     * package has no launch intent. Any exception, including one from a null context, is printed
     * and swallowed.
     */
    fun sendSamsungBadge(context: Context?, badgeCount: Int) {
        try {
            val packageName: String = context!!.getPackageName()
            val launcherActivity: String? = context!!.getPackageManager()
                .getLaunchIntentForPackage(packageName)
                ?.getComponent()
                ?.getClassName()
            if (TextUtils.isEmpty(launcherActivity)) {
                return
            }
            val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
            intent.putExtra("badge_count_package_name", packageName)
            intent.putExtra(
                "badge_count_class_name",
                launcherActivity
            )
            intent.putExtra("badge_count", badgeCount)
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Follows the same steps as sendSamsungBadge but uses vivo's launcher action and extra keys.
     * An empty launcher class name stops the broadcast.
     */
    fun sendVivoBadge(context: Context?, badgeCount: Int) {
        try {
            val intent: Intent
            val packageName: String = context!!.getPackageName()
            val launcherActivity: String? =
                context.getPackageManager().getLaunchIntentForPackage(packageName)?.getComponent()
                    ?.getClassName()
            if (TextUtils.isEmpty(launcherActivity)) {
                return
            }
            intent = Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM")
            intent.putExtra("packageName", packageName)
            intent.putExtra("className", launcherActivity)
            intent.putExtra("notificationNum", badgeCount)

            context.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showNotification(fcmService: CustomFCMService) {
        // Returns before any channel or notification work when the app may not post notifications.
        if (PermissionCheck.checkSelfPermission(
                fcmService,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        SharedInstance.getInstance()
        val context = fcmService.getApplicationContext()!!
        val manager = getManager(context) ?: return
        // Tên kênh thông báo
        val channelName = "notification"
        // ID kênh thông báo
        val channelId = "Notification"
        // Mức độ quan trọng của tin nhắn
        val importance = NotificationManager.IMPORTANCE_HIGH
        // The channel is registered again on every call. For a channel id that already exists, the
        // platform keeps the stored importance and the user's settings.
        val channel = NotificationChannel(channelId, channelName, importance)
        channel.setShowBadge(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            channel.setAllowBubbles(true)
        }
        channel.enableVibration(true)
        // Đăng ký kênh thông báo với hệ thống
        manager.createNotificationChannel(channel)
        val builder: NotificationBuilder = NotificationBuilder(context, channelId)
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there. FLAG_ONE_SHOT lets the intent be sent only once.
        val v = if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
        } else {
            PendingIntent.FLAG_ONE_SHOT
        }
        val indexCover = LauncherActivity.initialIndex
        val notificationIntent =
            Intent(fcmService, RLaunch::class.java)
        notificationIntent.putExtra("edkb_frn", true)
        // Request code 0 and the same target intent are used on every call, so repeated calls
        // address the same PendingIntent identity.
        val pendingIntent = PendingIntent.getActivity(
            context, 0,
            notificationIntent, v
        )
        val bitmap =
            BitmapFactory.decodeResource(
                fcmService.getResources(),
                R.drawable.s7
            )
        builder.setSmallIcon(R.drawable.jol_likec) // Set small icon
        builder.setLargeIcon(bitmap) // Set large icon

        // Set notification flags
        builder.setAutoCancel(true) // Tự động hủy sau khi người dùng chạm vào

        // The string resources take emoji as format arguments. fromHtml in legacy mode turns any
        // HTML markup in the resource into styled text.
        val title = fcmService.getString(R.string.str_dye_pref, "\u2728")
        builder.setContentTitle(HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY)) // Set title

        val text = fcmService.getString(R.string.str_dapp_hsj, "\u2705", "\ud83c\udf89")
        builder.setContentText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)) // Set content text

        val bigTextStyle: BigTextStyle = BigTextStyle()
        // The expanded text uses the same resource and arguments as the collapsed content text.
        val bigText = fcmService.getString(R.string.str_dapp_hsj, "\u2705", "\ud83c\udf89")
        bigTextStyle.bigText(HtmlCompat.fromHtml(bigText, HtmlCompat.FROM_HTML_MODE_LEGACY)) // Set big text
        builder.setStyle(bigTextStyle) // Set style with big text

        builder.setSubText(null) // Remove sub text

        // Defaults and priority only affect devices below API 26. On newer devices the channel's
        // importance and vibration setting decide this instead.
        builder.setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE) // Sound and vibration defaults

        builder.setNumber(1) // Set number of notifications

        builder.setOngoing(false) // Not an ongoing event

        builder.setPriority(Notification.PRIORITY_HIGH) // Set priority

        builder.setContentIntent(pendingIntent) // Set content intent


        builder.setCategory(channelName) // Set category

        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_HIGH_PRIORITY // High priority flag
        // Id 2000 is fixed, so each post replaces the previous notification instead of adding
        // another.
        manager.notify(2000, notification)
    }
}
