package app.ads4

import app.avatar.repo.AnalyticsLogger
import android.content.ContextWrapper
import base.AppContext
import com.ironsource.adqualitysdk.sdk.bridge.B_2
import adconfig.AdConfig
import app.prefs.PhotoPrefRepository
import state.AppState
import app.request.StringDecoder
import text.LogFormatter

class AdMobLoader : BaseAdLoader() {
    override fun getAdUnitIds(context: ContextWrapper, factory: Boolean): List<String> {
        @Suppress("UNUSED_VARIABLE")
        val configValue = AdConfig.value
        return listOf(
            "ca-app-pub-0000000000000000/0000000001",
            "ca-app-pub-0000000000000000/0000000002",
            "ca-app-pub-0000000000000000/0000000003",
            "ca-app-pub-0000000000000000/0000000004",
            "ca-app-pub-0000000000000000/0000000005",
        )
    }

    companion object {
        @Volatile
        @get:JvmName("getInstanceValue") var instance: AdMobLoader? = null

        fun getInstance(): AdMobLoader = instance ?: synchronized(this) { instance ?: AdMobLoader().also { instance = it } }
    }

    override fun logRequest(showAd: Int, limit: Int) {
        AnalyticsLogger.logAds(StringDecoder.decode("", ""))
        val logRequest = StringBuilder()
        LogFormatter.appendLabeled(
            limit,
            "UGQ7X0BlJWEhZEZpAmU_Xxp1EGNScwBfVmMsaRdpBXlf",
            "lk1H2RwH",
            logRequest
        )
        AnalyticsLogger.logAds(logRequest.append(StringDecoder.decode("", "")).append(showAd).toString())
    }

    override fun logLoad(showAd: Int, limit: Int) {
        AnalyticsLogger.logAds(StringDecoder.decode("", ""))
        val logLoad = StringBuilder()
        LogFormatter.appendLabeled(
            limit,
            "KmQiXyhlOGEbZAZpDGVaXxRvG2QFYQJ0I3YHdEhf",
            "YVbRJn1F",
            logLoad
        )
        AnalyticsLogger.logAds(logLoad.append(StringDecoder.decode("", "")).append(showAd).toString())
    }

    override fun logShow(showAd: Int, limit: Int) {
        AnalyticsLogger.logAds(StringDecoder.decode("", ""))
        val logShow = StringBuilder()
        LogFormatter.appendLabeled(
            limit,
            "KmQiXyhlOGEbZAZpDGVaXxxvFGUFYQJ0KHY9dANf",
            "PAksATzm",
            logShow
        )
        AnalyticsLogger.logAds(logShow.append(StringDecoder.decode("", "")).append(showAd).toString())
    }

    override fun logClick(showAd: Int, limit: Int) {
        AnalyticsLogger.logAds(StringDecoder.decode("", ""))
        val logClick = StringBuilder()
        LogFormatter.appendLabeled(
            limit,
            "KmQiXyhlOGEbZAZpDGVaXwtoFXcFYQJ0BnYRdD9f",
            "fUmDoxFh",
            logClick
        )
        AnalyticsLogger.logAds(logClick.append(StringDecoder.decode("", "")).append(showAd).toString())
    }

    override fun reportState(showAd: Int, limit: Int) {
        val checkPhotoPrefs = StringDecoder.decode("", "")
        val handleAdPreloadResult = StringBuilder()
        LogFormatter.appendLabeled(limit, "KmMlaSxpO3lf", "jtGjIgAJ", handleAdPreloadResult)
        val append = B_2.a(showAd, "Xw==", "vMx2atKO", handleAdPreloadResult)
        AnalyticsLogger.logAds(StringDecoder.decode("", "") + checkPhotoPrefs)
        AnalyticsLogger.logAds(StringDecoder.decode("", "") + append)

        val context = AppContext.instance
        if (context != null) {
            AppState.adsReady = true
            PhotoPrefRepository.providerInstance.getInstance(context).setRecentAbOrigin(checkPhotoPrefs)
            PhotoPrefRepository.providerInstance.getInstance(context).setRecentAbLog(append)
        }
    }

    override fun onReady() {

    }

    override fun onLoadFailed() {
        BaseAdLoader.logEvent(StringDecoder.decode("", ""))
    }

    override fun onShowFailed() {
        BaseAdLoader.logEvent(StringDecoder.decode("", ""))
    }
}
