package app.helper

import android.app.Application
import android.os.Build
import app.crypto.CipherStrings
import app.device.NetworkUtils
import app.enhancer.net.HttpRequestHandler
import base.AppContext
import appinfo.AppInfo
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.suspendCancellableCoroutine
import log.LogLevelPrinter
import log.LogUtil
import org.json.JSONArray
import org.json.JSONObject
import app.prefs2.AppStorage
import app.request.StringDecoder

object ReportUploader {
    val LOG_TAG: String = StringDecoder.decode("", "")
    val RESULT_KEY: String = StringDecoder.decode("", "")
    val DATA_KEY: String = StringDecoder.decode("", "")
    private val TYPE_KEY: String = StringDecoder.decode("", "")
    private val LIST_KEY: String = StringDecoder.decode("", "")
    private val NAME_KEY: String = StringDecoder.decode("", "")
    private val ARRAY_KEY: String = StringDecoder.decode("", "")
    private val FIRST_LIST_KEY: String = StringDecoder.decode("", "")
    private val SECOND_LIST_KEY: String = StringDecoder.decode("", "")
    private val DEVICE_KEY: String = StringDecoder.decode("", "")
    private val STORAGE_KEY: String = StringDecoder.decode("", "")
    private val DEVICE_INFO_KEY: String = StringDecoder.decode("", "")
    private val OS_VERSION_KEY: String
    private val SCREEN_KEY: String
    private val LOCALE_KEY: String
    private val TIMEZONE_KEY: String
    val scope: CoroutineScope

    init {
        StringDecoder.decode("", "")
        OS_VERSION_KEY = StringDecoder.decode("", "")
        SCREEN_KEY = StringDecoder.decode("", "")
        LOCALE_KEY = StringDecoder.decode("", "")
        TIMEZONE_KEY = StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")

        val handler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                LogUtil.logError(StringDecoder.decode("", ""), exception)
            }
        }

        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + handler)
    }

    suspend fun sendReport(
        app: Application,
        reportType: Int,
        fileList: List<String>,
        title: String,
        firstList: ArrayList<String>,
        secondList: ArrayList<String>,
        extra: String
    ): Any? {
        return suspendCancellableCoroutine { cont ->
            CipherStrings.verifyGuard(22)
            val userAgent = CipherStrings.userAgentTag + StringDecoder.decode("", "")

            val params = HashMap<String, String>()
            HttpRequestHandler.addCommonParams(app, params)

            val root = JSONObject()
            root.put(TYPE_KEY, reportType)

            val listArray = JSONArray()
            for (item in fileList) {
                listArray.put(item)
            }
            root.put(LIST_KEY, listArray)
            root.put(NAME_KEY, title)

            val obj = JSONObject()
            val firstArray = JSONArray()
            for (item in firstList) {
                firstArray.put(item)
            }
            obj.put(FIRST_LIST_KEY, firstArray)

            val secondArray = JSONArray()
            for (item in secondList) {
                secondArray.put(item)
            }
            obj.put(SECOND_LIST_KEY, secondArray)

            val miaArray = JSONArray()
            miaArray.put(obj)
            root.put(ARRAY_KEY, miaArray)
            root.put(DEVICE_KEY, extra)

            val stats = AppInfo.summary(app)
            root.put(STORAGE_KEY, stats)

            val device = JSONObject()
            device.put(DEVICE_KEY, Build.BRAND + StringDecoder.decode("", "") + Build.MODEL)
            device.put(OS_VERSION_KEY, Build.VERSION.RELEASE)

            val widthDp = app.resources.displayMetrics.widthPixels
            val heightDp = app.resources.displayMetrics.heightPixels
            val screenInfo = "" + widthDp + StringDecoder.decode("", "") + heightDp
            device.put(SCREEN_KEY, screenInfo)

            val config = app.resources.configuration
            val locales = config.locales
            val locale = locales[0]
            val country = locale.country
            val localeStr = if (country.length > 0) {
                val part1 = locale.language
                val part2 = locale.country
                part1 + StringDecoder.decode("", "") + part2
            } else {
                locale.language
            }
            device.put(LOCALE_KEY, localeStr)

            val tz = java.util.TimeZone.getDefault()
            val tzName = tz.getDisplayName(false, 0)
            device.put(TIMEZONE_KEY, tzName)

            root.put(DEVICE_INFO_KEY, device)

            val payload = root.toString()
            val encrypted = NetworkUtils.encryptString(app, payload)
            params[RESULT_KEY] = encrypted

            HttpRequestHandler.postForm(app, userAgent, params, JsonResponseCallback(cont))
        }
    }

    private fun buildPrimaryPart(
        context: AppContext,
        type: Int,
        directory: String
    ): Pair<String, String> {
        val storageDir = AppStorage.forContext(context).rootPath()
        val dirSuffix = directory.substringAfterLast(StringDecoder.decode("", ""))
        val typeStr = typeName(type)
        val encoded = StringDecoder.decode("", "") + storageDir +
                StringDecoder.decode("", "") + typeStr +
                StringDecoder.decode("", "") + dirSuffix
        return Pair(directory, encoded)
    }

    private fun buildSecondaryPart(
        context: AppContext,
        type: Int,
        directory: String
    ): Pair<String, String> {
        val storageDir = AppStorage.forContext(context).rootPath()
        val dirSuffix = directory.substringAfterLast(StringDecoder.decode("", ""))
        val typeStr = typeName(type)
        val encoded = StringDecoder.decode("", "") + storageDir +
                StringDecoder.decode("", "") + typeStr +
                StringDecoder.decode("", "") + dirSuffix
        return Pair(directory, encoded)
    }

    // Copies every existing file into destDir and returns the paths of the copies.
    fun copyFilesToDirectory(files: List<String>, destDir: File): List<String> {
        if (files.isEmpty()) {
            return emptyList()
        }

        if (!destDir.exists()) {
            destDir.mkdirs()
        }

        val result = ArrayList<String>()

        for (path in files) {
            val file = File(path)
            if (!file.exists()) {
                if (LogLevelPrinter.enabled) {
                    val logMessage = StringDecoder.decode("", "") + path
                    LogLevelPrinter.printChunked(6, LOG_TAG, logMessage)
                }
                continue
            }

            val copyResult = runCatching {
                val dest = File(destDir, file.name)
                file.copyTo(dest)
                dest.absolutePath
            }

            val errorOrNull = copyResult.exceptionOrNull()
            if (errorOrNull != null) {
                LogUtil.logError(LOG_TAG, errorOrNull)
            } else {
                result.add(copyResult.getOrThrow())
            }
        }

        return result
    }

    private fun typeName(type: Int): String {
        return when (type) {
            0 -> StringDecoder.decode("", "")
            1 -> StringDecoder.decode("", "")
            2 -> StringDecoder.decode("", "")
            3 -> StringDecoder.decode("", "")
            4 -> StringDecoder.decode("", "")
            else -> StringDecoder.decode("", "")
        }
    }
}
