package app.helper

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import android.net.Uri
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import base.AppContext
import ui.iap.ActionHandler
import com.google.android.play.core.assetpacks.AssetPackManager
import com.google.android.play.core.assetpacks.AssetPackManagerFactory
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.LogUtil
import log.Logger
import app.request.StringDecoder

object AssetPackHelper {
    private val TAG = StringDecoder.decode("", "")
    private val packName = StringDecoder.decode("", "")

    private var manager: AssetPackManager? = null

    var useAssetPack: Boolean = false
    private var assetPackPath: String? = null

    val listeners = ArrayList<AssetPackListener>()
    val stateListener = AssetPackStateListener()

    val moduleNames = listOf(StringDecoder.decode("", ""))

    fun isAvailable(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(
                    Lifecycle.State.STARTED
                )
            } catch (e: Exception) {
                LogUtil.logError(StringDecoder.decode("", ""), e)
                Logger.logD(
                    TAG,
                    StringDecoder.decode("", "") + e.message
                )
                false
            }
        } else {
            true
        }
    }

    fun getManager(): AssetPackManager {
        return manager ?: AssetPackManagerFactory.getInstance(AppContext.appContext!!).also {
            manager = it
        }
    }

    fun release() {
        manager?.let {
            manager?.let { current ->
                current.unregisterListener(stateListener)
                Logger.logD(TAG, StringDecoder.decode("", ""))
            }
            it.cancel(moduleNames)
            manager = null
        }
    }

    fun getIapAssetUri(context: IapActivity): Uri? {
        if (!useAssetPack && !context.resources.getBoolean(R.bool.use_asset_path)) {
            return null
        }
        return getAssetUri(StringDecoder.decode("", ""))
    }

    fun getAssetUri(relativeAssetPath: String): Uri? {
        var uri: Uri? = null
        if (useAssetPack) {
            val basePath = assetPackPath ?: run {
                val location = getManager().getPackLocation(packName)
                if (location != null) {
                    assetPackPath = location.assetsPath()
                    assetPackPath
                } else {
                    null
                }
            }
            val path = if (basePath != null) {
                StringDecoder.decode("", "") + basePath +
                        StringDecoder.decode("", "") + relativeAssetPath
            } else {
                null
            }
            release()
            if (path != null) {
                uri = Uri.fromFile(File(path))
            }
        } else {
            val context = AppContext.appContext
            if (context != null) {
                val resources = context.resources
                if (resources != null && resources.getBoolean(R.bool.use_asset_path)) {
                    val path = String(relativeAssetPath.toCharArray())
                    uri = Uri.parse(StringDecoder.decode("", "") + path)
                }
            }
        }
        return uri
    }

    fun resolveAssetPath(relativeAssetPath: String): String? {
        val basePath = assetPackPath ?: run {
            val location = getManager().getPackLocation(packName)
            if (location != null) {
                assetPackPath = location.assetsPath()
                assetPackPath
            } else {
                null
            }
        }
        val path = if (basePath != null) {
            basePath + StringDecoder.decode("", "") + relativeAssetPath
        } else {
            null
        }
        release()
        return path
    }

    fun updateInstallState() {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                if (!isAvailable()) {
                    Logger.logD(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                    return@launch
                }
                val manager = getManager()
                manager.getPackStates(moduleNames)
                    .addOnSuccessListener { ActionHandler(manager, 1).invoke(it) }
                    .addOnFailureListener { AssetPackFailureListener().onFailure(it) }
            } catch (e: Throwable) {
                LogUtil.logError(StringDecoder.decode("", ""), e)
                notifyFetchFailed()
            }
        }
    }

    /** The pack was found already installed: records it and tells the waiting screens it is ready. */
    fun logAssetStats() {
        Logger.logD(TAG, packName)
        notifyFetchSuccess()
    }

    fun notifyFetchFailed() {
        GlobalScope.launch(Dispatchers.Main) {
            for (listener in listeners) {
                listener.onFetchFailed()
            }
        }
    }

    fun notifyFetchSuccess() {
        GlobalScope.launch(Dispatchers.Main) {
            for (listener in listeners) {
                listener.onFetchSuccess()
            }
        }
    }

    interface AssetPackListener {
        fun onFetchFailed()
        fun onFetchSuccess()
    }
}
