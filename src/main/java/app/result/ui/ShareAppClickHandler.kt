/*
 * Handles share-related clicks. The view argument is only cast, and the target's type must match
 * the kind.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity
import android.content.Context
import android.content.Intent
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

/**
 * kind 0 forwards a share to the stencil dialog's listener; any other kind shares the app from settings.
 */
class ShareAppClickHandler(val target: Any, val kind: Int) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        p1 as View
        return when (kind) {
            0 -> {
                (target as StencilResultDialog).listener.onShare()
                Unit
            }
            else -> {
                // The settings activity serves as the context for string lookup and for starting
                // the chooser.
                val context: Context = target as SettingActivity
                EventLogger.logEvent("set", "a_set_shareapp_click", AnalyticsLogger)
                val chooserTitle = context.getString(2131952932)
                // The share text is a format string filled with the app's link.
                val content = context.getString(
                    2131952929,
                    "https://share.example/app",
                )
                val subject = context.getString(2131951752)
                // ACTION_SEND with type text/plain and text and subject extras is the standard
                // plain-text share intent, and the chooser lets the user pick the receiving app.
                val intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, content)
                    putExtra(Intent.EXTRA_SUBJECT, subject)
                    type = "text/plain"
                }
                context.startActivity(Intent.createChooser(intent, chooserTitle))
                Unit
            }
        }
    }
}
