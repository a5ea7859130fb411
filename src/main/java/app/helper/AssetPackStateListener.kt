package app.helper

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import com.google.android.play.core.assetpacks.AssetPackState
import home.TextJoiner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener

class AssetPackStateListener : AssetPackStateUpdateListener {

    override fun onStateUpdate(task: AssetPackState) {
        task as AssetPackState
        when (task.status()) {
            0 -> {
                val itemId = TextJoiner.combineStrings("KnMiZS5fOm4Cbh93bg==", "eueEBuzy", "log", "stencil_config", "contentType")
                EventLogger.logEvent("stencil_config", itemId, AnalyticsLogger.getDebugEnabled())
            }

            4 -> {
                val itemId = TextJoiner.combineStrings("MnM1ZQVfGm4ZdAhsIGVk", "bhUWZe04", "log", "stencil_config", "contentType")
                EventLogger.logEvent("stencil_config", itemId, AnalyticsLogger.getDebugEnabled())

                AssetPackHelper.useAssetPack = true
                GlobalScope.launch(Dispatchers.Main) { AssetPackHelper.notifyFetchSuccess() }
                AssetPackHelper.release()
            }

            5 -> {
                val itemId = TextJoiner.combineStrings("KnMiZS5fKWEAbBVk", "4mLgQ38Y", "log", "stencil_config", "contentType")
                EventLogger.logEvent("stencil_config", itemId, AnalyticsLogger.getDebugEnabled())

                AssetPackHelper.notifyFetchFailed()
            }

            6 -> {
                val itemId = TextJoiner.combineStrings("MnM1ZQVfEGEEYwxsKWQ=", "SFJ05pDS", "log", "stencil_config", "contentType")
                EventLogger.logEvent("stencil_config", itemId, AnalyticsLogger.getDebugEnabled())
            }

            7 -> {
                val itemId = TextJoiner.combineStrings("B3NKZQFfJmE6dFluZw==", "Ozf9uQPP", "log", "stencil_config", "contentType")
                EventLogger.logEvent("stencil_config", itemId, AnalyticsLogger.getDebugEnabled())
            }

            8 -> {
                val itemId = TextJoiner.combineStrings("KnMiZS5fIW8dXxluG3RUbBRlZA==", "ncPuYwdL", "log", "stencil_config", "contentType")
                EventLogger.logEvent("stencil_config", itemId, AnalyticsLogger.getDebugEnabled())
            }

            9 -> {
                val itemId = TextJoiner.combineStrings("KnMiZS5fPWUYdRlyDV9WbxZmE3Jt", "Dvr6vpDM", "log", "stencil_config", "contentType")
                EventLogger.logEvent("stencil_config", itemId, AnalyticsLogger.getDebugEnabled())
            }
        }
    }

}
