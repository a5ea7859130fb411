/*
 * Runs startup work on each launch before the base activity's onCreate: it applies the subclass's
 * test-ads choice, adjusts several AdConfigStore preference values, may start DownloadService and
 * may show an update dialog. The steps run in a fixed order, and a local resetVersion flag carries
 * the outcome of the version-code step into the decision to start the service. Failures in most
 * steps are caught and printed or reported so the launch continues. The missing-application check
 * in test-ads mode and a zero build_time resource throw instead.
 */
package androidx.appcompat.app.a

import config.AdsConfig
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.dordanix.core.service.DownloadService
import state.AppState
import app.iap.ErrorReporter
import org.json.JSONObject
import server.ServerUrlInitializer
import adconfig.AdConfigStore
import update.UpdateDialogHelper

/**
 * Subclasses supply only the test-ads flag; onCreate is final, so every subclass goes through this
 * same sequence.
 */
abstract class EntranceActivity:BaseActivity() {
    abstract fun isTestAdsEnabled(): Boolean
    final override fun onCreate(savedInstanceState: Bundle?) {
        // The value itself is not used; reading it loads the class.
        val appState = AppState.value
        val isTestAds = isTestAdsEnabled()
        AdsConfig.isTestAds = isTestAds
        if (isTestAds) {
            Toast.makeText(this,"Test Ads Version",Toast.LENGTH_SHORT).show()
        }
        // The missing-application check throws only in test-ads mode; in normal mode a null
        // application passes.
        if (AdsConfig.application == null) {
            if (AdsConfig.isTestAds) {
                throw IllegalStateException("Please call initData(Application)/initData(Application, FetchCallback) in your App class")
            }
        }
        try {
            // server_url is initialized only when the key is absent, so an existing value is not
            // overwritten here; an exception is printed and startup goes on.
            val isExist = AdConfigStore.prefs(applicationContext).contains("server_url")
            if (!isExist) {
                ServerUrlInitializer.initialize(applicationContext)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Both writes happen on every launch: request_version is forced to 2, and
        // extends_request_data is removed, since putString with null removes the key.
        AdConfigStore.prefs(applicationContext).edit().putInt("request_version", 2)
            .apply()
        AdConfigStore.prefs(applicationContext).edit()
            .putString("extends_request_data", null)
            .apply()
        var resetVersion = false
        try {
            // A nonzero app_version_code is reset to 0 and sets resetVersion, which starts
            // DownloadService below even before the interval has passed.
            if (AdConfigStore.prefs(applicationContext).getInt("app_version_code",0) != 0) {
                AdConfigStore.prefs(applicationContext).edit().putInt("app_version_code",0).apply()
                resetVersion = true
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        try {
            val now = System.currentTimeMillis()
            val lastPostTime = AdConfigStore.prefs(applicationContext).getLong("last_post_time",0L)
            val updateInterval =
                AdConfigStore.prefs(applicationContext).getInt("update_interval", 5)
            // Starts the service once more than update_interval days have passed since
            // last_post_time; the default of 5 days is 432,000,000 ms, and a last_post_time of 0
            // always qualifies. Test ads or a version reset start it regardless.
            if (now - (lastPostTime + updateInterval * 24L * 60 * 60 * 1000) > 0 || isTestAds || resetVersion) {
                val intent = Intent(applicationContext, DownloadService::class.java)
                applicationContext.startService(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Integer resource holding build_time.
        if (applicationContext.resources.getInteger(2131427334) == 0) {
            throw IllegalArgumentException("Please set build_time in app build.gradle.")
        }
        // update_later_count gates the check: 0 or 6 runs it, 1 to 5 are raised by one, and 7 or
        // more do nothing.
        val updateLater = AdConfigStore.prefs(this).getInt("update_later_count",0)
        if (updateLater == 0 || updateLater == 6) {
            val updateCode = AdConfigStore.prefs(this).getString("updateinfoCode","")
            if (!updateCode.isNullOrEmpty()) {
                try {
                    val json = JSONObject(updateCode)
                    var needUpdate = true
                    // Below Android R the package named in the stored JSON is looked up, and
                    // finding it sets needUpdate to false; from R on, needUpdate stays true.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        val pkgName = json.getString("package")
                        var packageInfo: PackageInfo? = null
                        try {
                            packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES)
                        } catch (e: Throwable) {
                            // Treated as not installed.
                        }
                        if (packageInfo == null) {
                            Log.e("AppUtils", "No:$pkgName")
                        } else {
                            // The package is already installed, so no update prompt is shown.
                            needUpdate = false
                        }
                    }
                    if (needUpdate) {
                        val type = json.getInt("type")
                        // Only types 1 and 3 prompt, and only when update_ver exceeds the stored
                        // update_version (default 0): 4 against 3 shows the dialog, 3 against 3
                        // does not.
                        if (type == 1 || type == 3) {
                            val updateVer = json.getInt("update_ver")
                            val updateVerCur =
                                AdConfigStore.prefs(this).getInt("update_version",0)
                            if (updateVer > updateVerCur) {
                                val uri = json.optString("url_market")
                                val title = json.optString("title")
                                val info = json.optString("info")
                                UpdateDialogHelper.show(this,uri,title,info,updateVer)
                            }
                        }
                    }
                } catch (t: Throwable) {
                    ErrorReporter.report(t)
                }
            }
        } else if (updateLater < 7) {
            AdConfigStore.prefs(this).edit().putInt("update_later_count",updateLater + 1).apply()
        }
        // The base onCreate runs last, after all preference writes and any dialog or service
        // start.
        super.onCreate(savedInstanceState)
    }


}
