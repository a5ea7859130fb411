package app.helper

import android.app.Application
import android.os.Build
import android.provider.Settings
import app.appinfo.AppInfo
import base.AppContext
import app.crypto.CipherStrings
import app.device.NetworkUtils
import app.enhancer.net.HttpClient
import app.enhancer.net.HttpRequestHandler
import app.prefs2.AppStorage
import app.request.StringDecoder
import clock.MonotonicClock
import app.util.ordering.RandomUtil
import beautify2.ErrorHandler
import app.helper.WatchReportCallback as ResponseCallback
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.LogUtil
import org.json.JSONObject

object AppWatchHelper  {

    // decoded at load time, the value is not kept
    init {
        StringDecoder.c("", "")
    }

    // key
    private val payloadKey = StringDecoder.c("", "")
    private val deviceInfoKey = StringDecoder.c("", "")
    private val timestampKey = StringDecoder.c("", "")
    private val flagKey = StringDecoder.c("", "")
    private val userIdKey = StringDecoder.c("", "")
    private val androidIdKey = StringDecoder.c("", "")
    private val brandKey = StringDecoder.c("", "")
    private val modelKey = StringDecoder.c("", "")
    private val packageKey = StringDecoder.c("", "")
    private val versionCodeKey = StringDecoder.c("", "")
    private val osVersionKey = StringDecoder.c("", "")
    private val countryKey = StringDecoder.c("", "")
    private val modelNameKey = StringDecoder.c("", "")
    private val advertisingIdKey = StringDecoder.c("", "")
    private val installIdKey = StringDecoder.c("", "")
    private val paramsKey = StringDecoder.c("", "")
    private val featureKey = StringDecoder.c("", "")
    private val successFlagKey = StringDecoder.c("", "")
    private val failReasonKey = StringDecoder.c("", "")
    private val failTypeKey = StringDecoder.c("", "")
    private val errorCodeKey = StringDecoder.c("", "")


    // labels returned by statusLabel
    private val failTypeOne = StringDecoder.c("", "")
    private val failTypeTwo = StringDecoder.c("", "")
    private val failTypeThree = StringDecoder.c("", "")
    private val failTypeFour = StringDecoder.c("", "")
    private val failTypeFive = StringDecoder.c("", "")

    // decoded at load time, the values are not kept
    init {
        StringDecoder.c("", "")
        StringDecoder.c("", "")
        StringDecoder.c("", "")
        StringDecoder.c("", "")
        StringDecoder.c("", "")
        StringDecoder.c("", "")
        StringDecoder.c("", "")
        StringDecoder.c("", "")
        StringDecoder.c("", "")
        StringDecoder.c("", "")
        StringDecoder.c("", "")
        StringDecoder.c("", "")
        StringDecoder.c("", "")
        StringDecoder.c("", "")
    }


    private fun buildPayload(
        application: Application,
        featureProcess: String,
        isSuccess: Boolean,
        failReason: String,
        failType: Int,
        errorCode: Int
    ): JSONObject {
        val payload = JSONObject()

        // deviceInfo
        val deviceInfo = JSONObject()
        val params = JSONObject()

        // time
        val current = synchronized(this) {
            var current = System.currentTimeMillis()
            val last = MonotonicClock.lastMillis
            if (current > last) MonotonicClock.lastMillis = current
            else {
                current = last + 1 // 单调递增保证，避免因系统时间回退造成重复
                MonotonicClock.lastMillis = current
            }
            current
        }

        deviceInfo.put(timestampKey, current)

        // flag
        deviceInfo.put(flagKey, 0)



        // user id
        val userId = AppStorage.StorageProvider2.provide(application).getUserId().toString()
        deviceInfo.put(userIdKey, userId)

        // android id
        val androidId= Settings.Secure.getString(application.applicationContext.contentResolver, androidIdKey)
        deviceInfo.put(androidIdKey, androidId.toString())

        // brand
        val brand = Build.BRAND
        deviceInfo.put(brandKey, brand)

        // model
        val model = Build.MODEL
        deviceInfo.put(modelKey, model)

        // package
        val pkg = application.packageName
        deviceInfo.put(packageKey, pkg)

        // version code
        val versionCode = application.packageManager.getPackageInfo(application.packageName, 0).longVersionCode.toString()
        deviceInfo.put(versionCodeKey, versionCode)

        // Build Version
        val osVersion = Build.VERSION.RELEASE.toString()
        deviceInfo.put(osVersionKey, osVersion)

        // Country
        val country = HttpClient.getCountry()
        deviceInfo.put(countryKey, country)

        // model name
        val modelName= Build.MODEL
        deviceInfo.put(modelNameKey, modelName)

        // advertising Id
        val advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(application).id ?: ""
        deviceInfo.put(advertisingIdKey, advertisingId)

        // install id
        val installId = RandomUtil.getInstallId(application)
        deviceInfo.put(installIdKey, installId)

        payload.put(deviceInfoKey, deviceInfo)

        // params
        // feature type
        params.put(featureKey, featureProcess)

        if (isSuccess) {
            params.put(successFlagKey, 1)
            params.put(failReasonKey, "")
        } else {
            params.put(successFlagKey, 0)
            params.put(failReasonKey, failReason)
        }

        // fail type and error code
        params.put(failTypeKey, failType)
        params.put(errorCodeKey, errorCode)


        payload.put(paramsKey, params)

        return payload
    }



    fun uploadProcessSuccess(feature: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val app = AppContext.application ?: return@launch

            postProcessRecord(app, feature, true, "", 0, 0)
        }
    }

    fun reportProcessSuccess(feature: String) = uploadProcessSuccess(feature)

    fun reportProcessError(step: Int, type: String, errorCode: String) = uploadProcessError(step, type, errorCode)

    fun reportError(errorCode: Int, feature: String, failType: String) = uploadProcessError(errorCode, feature, failType)

    fun reportProcessFail(errorCode: Int, feature: String, failType: String) = uploadProcessFail(errorCode, feature, failType)

    fun reportSuccess(feature: String) = uploadProcessSuccess(feature)




    fun reportFailure(errorCode: Int, feature: String, failType: String) = uploadProcessFail(errorCode, feature, failType)

    /** The code a process error is reported under: the error code itself. */
    fun errorCategory(code: Int): Int = code

    /** The fail type sent with a process error: its code as text. */
    fun errorMessage(code: Int): String = code.toString()

    /** A failed run of the feature, with the default fail type. */
    fun log(feature: String) = reportProcessFailDefault(feature)

    fun reportProcessFailDefault(feature: String) {
        uploadProcessFail(0, feature, "3")
    }

    fun uploadProcessError(errorCode: Int, feature: String, failType: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val app = AppContext.application ?: return@launch

            postProcessRecord(app, feature, false, failType, 1, errorCode)
        }
    }



    fun uploadProcessFail(errorCode: Int, feature: String, failType: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val app = AppContext.application ?: return@launch

            postProcessRecord(app, feature, false, failType, 0, errorCode)
        }
    }



    private fun postProcessRecord(
        context: Application,
        featureProcess: String,
        isSuccess: Boolean,
        failReason: String,
        failType: Int,
        errorCode: Int
    ) {
        try {

            val headers = HashMap<String, String>()
            HttpClient.addCommonParams(context, headers)

            val payload = buildPayload(context, featureProcess, isSuccess, failReason, failType, errorCode)
            val encoded = NetworkUtils.encryptString(context, payload.toString())

            headers[payloadKey] = encoded

            val payloadUrl = with(CipherStrings) {
                CipherStrings.verifyGuard(13)
                CipherStrings.channelName
            } + StringDecoder.c("", "")
            HttpRequestHandler.postJson(context, payloadUrl, headers, ResponseCallback())

        } catch (t: Throwable) {
            LogUtil.logError(StringDecoder.c("", ""), t)
        }
    }



    // maps the registered kind of the code to its numeric status
    fun toStatusCode(errorCode: Int): Int {
        val kind = ErrorHandler.errorMap[errorCode]?.first ?: ErrorHandler.ErrorKind.LIMIT
        return when (kind.ordinal) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun statusLabel(code: Int): String = when (ErrorHandler.kindFor(code).ordinal) {
        0 -> failTypeOne
        1 -> failTypeTwo
        2 -> failTypeThree
        3 -> failTypeFive
        else -> throw NoWhenBranchMatchedException()
    }


}
