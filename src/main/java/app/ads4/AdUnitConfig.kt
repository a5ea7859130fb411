package app.ads4

import app.avatar.repo.AnalyticsLogger
import android.content.ContextWrapper
import base.AppContext
import builders.HashCombiner
import provider.LogHelper
import app.avatar.repo.RemoteConfig
import app.request.StringDecoder
import format.IntLogAppender
import lists.CollectionUtils
import app.util.ordering.RandomUtil
import state.AppState
import text.TextAppender

class AdUnitConfig : BaseAdLoader() {
    companion object Utils {
        @Volatile
        private var instance: AdUnitConfig? = null

        fun getInstance(): AdUnitConfig {
            return instance ?: synchronized(this) {
                instance ?: AdUnitConfig().also { instance = it }
            }
        }

        fun getName(type: Int?): String = getTypeName(type)
        fun getTag(type: Int?): String = getTypeTag(type)

        fun getTypeName(type: Int?): String {
            return when (type) {
                4, 5 -> StringDecoder.decode("", "")
                6 -> StringDecoder.decode("", "")
                1 -> StringDecoder.decode("", "")
                else -> StringDecoder.decode("", "")
            }
        }

        fun getTypeTag(type: Int?): String {
            return when (type) {
                5 -> StringDecoder.decode("", "")
                4 -> StringDecoder.decode("", "")
                1 -> StringDecoder.decode("", "")
                else -> StringDecoder.decode("", "")
            }
        }

        fun getErrorName(code: Int?): String {
            return when (code) {
                100 -> StringDecoder.decode("", "")
                101 -> StringDecoder.decode("", "")
                102 -> StringDecoder.decode("", "")
                103 -> StringDecoder.decode("", "")
                104 -> StringDecoder.decode("", "")
                105 -> StringDecoder.decode("", "")
                106 -> StringDecoder.decode("", "")
                107 -> StringDecoder.decode("", "")
                else -> StringDecoder.decode("", "")
            }
        }

        fun getEventName(eventCode: Int?, type: Int?): String {
            return when (eventCode) {
                11 -> StringDecoder.decode("", "")
                12 -> StringDecoder.decode("", "")
                13 -> StringDecoder.decode("", "")
                15 -> StringDecoder.decode("", "")
                16 -> StringDecoder.decode("", "")
                17 -> StringDecoder.decode("", "")
                18 -> StringDecoder.decode("", "")
                19 -> StringDecoder.decode("", "")
                20 -> StringDecoder.decode("", "")
                21 -> StringDecoder.decode("", "")
                22 -> StringDecoder.decode("", "")
                23 -> StringDecoder.decode("", "")
                24 -> StringDecoder.decode("", "")
                25 -> StringDecoder.decode("", "")
                26 -> StringDecoder.decode("", "")
                27 -> StringDecoder.decode("", "")
                else -> if (type == 2) {
                    StringDecoder.decode("", "")
                } else if (type == 3) {
                    StringDecoder.decode("", "")
                } else if (type == 4) {
                    StringDecoder.decode("", "")
                } else if (type == 5) {
                    StringDecoder.decode("", "")
                } else if (eventCode == 28) {
                    StringDecoder.decode("", "")
                } else {
                    StringDecoder.decode("", "")
                }
            }
        }

        fun logWithCode(
            eventLog: String,
            code: Int?,
            logFn: (String) -> Any?
        ) {
            val appStyle = RemoteConfig.getInstance().getLogSuffix()

            val errorName = when (code) {
                100 -> StringDecoder.decode("", "")
                102 -> StringDecoder.decode("", "")
                103 -> StringDecoder.decode("", "")
                104 -> StringDecoder.decode("", "")
                105 -> StringDecoder.decode("", "")
                101 -> StringDecoder.decode("", "")
                107 -> StringDecoder.decode("", "")
                106 -> StringDecoder.decode("", "")
                else -> null
            }

            errorName?.let {
                val builder = HashCombiner.newBuilder(eventLog)
                TextAppender.appendDecoded("Xw==", "lLYCdqhi", errorName, builder)
                logFn(
                    builder.append(StringDecoder.decode("", "")).append(appStyle).toString()
                )
            }

            logFn(
                HashCombiner.newBuilder(eventLog).append(StringDecoder.decode("", "")).append(appStyle).toString()
            )
        }
    }

    @JvmField
    var adType: Int? = null
    @JvmField
    var eventCode: Int? = null
    @JvmField
    var message: String? = null
    @JvmField
    var errorCode: Int? = null

    // Each slot has one ad unit for the listed countries and another for all others.
    override fun getAdUnitIds(
        context: ContextWrapper,
        isABGroup: Boolean
    ): List<String>? {
        return if (isABGroup) {
            CollectionUtils.toList(
                when(RandomUtil.getCountryCode(context)) {
                    "AR", "IN", "PH", "BD", "PK", "IQ", "EG", "CO", "ID" -> "ca-app-pub-0000000000000000/0000000001"
                    else -> "ca-app-pub-0000000000000000/0000000002"
                },
                when(RandomUtil.getCountryCode(context)) {
                    "AR", "IN", "PH", "BD", "PK", "IQ", "EG", "CO", "ID" -> "ca-app-pub-0000000000000000/0000000003"
                    else -> "ca-app-pub-0000000000000000/0000000004"
                },
                when(RandomUtil.getCountryCode(context)) {
                    "AR", "IN", "PH", "BD", "PK", "IQ", "EG", "CO", "ID" -> "ca-app-pub-0000000000000000/0000000005"
                    else -> "ca-app-pub-0000000000000000/0000000006"
                },
                when(RandomUtil.getCountryCode(context)) {
                    "AR", "IN", "PH", "BD", "PK", "IQ", "EG", "CO", "ID" -> "ca-app-pub-0000000000000000/0000000007"
                    else -> "ca-app-pub-0000000000000000/0000000008"
                },
                when(RandomUtil.getCountryCode(context)) {
                    "AR", "IN", "PH", "BD", "PK", "IQ", "EG", "CO", "ID" -> "ca-app-pub-0000000000000000/0000000009"
                    else -> "ca-app-pub-0000000000000000/0000000010"
                }
            )
        } else {
            CollectionUtils.toList(
                when(RandomUtil.getCountryCode(context)) {
                    "AR", "IN", "PH", "BD", "PK", "IQ", "EG", "CO", "ID" -> "ca-app-pub-0000000000000000/0000000011"
                    else -> "ca-app-pub-0000000000000000/0000000012"
                },
                when(RandomUtil.getCountryCode(context)) {
                    "AR", "IN", "PH", "BD", "PK", "IQ", "EG", "CO", "ID" -> "ca-app-pub-0000000000000000/0000000013"
                    else -> "ca-app-pub-0000000000000000/0000000014"
                },
                when(RandomUtil.getCountryCode(context)) {
                    "AR", "IN", "PH", "BD", "PK", "IQ", "EG", "CO", "ID" -> "ca-app-pub-0000000000000000/0000000015"
                    else -> "ca-app-pub-0000000000000000/0000000016"
                },
                when(RandomUtil.getCountryCode(context)) {
                    "AR", "IN", "PH", "BD", "PK", "IQ", "EG", "CO", "ID" -> "ca-app-pub-0000000000000000/0000000017"
                    else -> "ca-app-pub-0000000000000000/0000000018"
                },
                when(RandomUtil.getCountryCode(context)) {
                    "AR", "IN", "PH", "BD", "PK", "IQ", "EG", "CO", "ID" -> "ca-app-pub-0000000000000000/0000000019"
                    else -> "ca-app-pub-0000000000000000/0000000020"
                }
            )
        }
    }

    override fun getAdFormat(): Int {
        if (useDefaultFormat) return 1
        return if (adType == 1) 2 else 1
    }

    override fun logAdTracked(code: Int, subCode: Int) {
        LogHelper.logAds(StringDecoder.decode("", "") + getTypeName(this.adType))
        val builder = StringBuilder()
        TextAppender.appendDecoded("MmQ1XwNlBGEYZB9pKGVfX1JsMWM9Xw==", "04QirRdf", getTypeName(this.adType), builder)
        IntLogAppender.appendDecoded(subCode, "Xw==", "USzubELE", builder)
        LogHelper.logAds(builder.append(StringDecoder.decode("", "")).append(code).toString())
        val context = AppContext.instance
        if (context != null) {
            AppState.adTracked = true
            AnalyticsLogger.getInstance(context).recordAdType(getTypeName(this.adType))
            val logger = AnalyticsLogger.getInstance(context)
            val eventBuilder = HashCombiner.newBuilder(getTypeName(this.adType))
            IntLogAppender.appendDecoded(subCode, "Xw==", "9TcLwTgy", eventBuilder)
            logger.recordAdEvent(eventBuilder.append(StringDecoder.decode("", "")).append(code).toString())
        }
    }

    override fun logAdClosed(code: Int, subCode: Int) {
        logAdMessage(StringDecoder.decode("", "") + getTypeTag(this.adType))
        LogHelper.logAds(StringDecoder.decode("", "") + getTypeName(this.adType))
        val builder = StringBuilder()
        TextAppender.appendDecoded("CmREXwJlLWEhZEZpAmU_XwVvEmRf", "dBk7pZgJ", getTypeName(this.adType), builder)
        IntLogAppender.appendDecoded(subCode, "Xw==", "4yAJ4KNR", builder)
        LogHelper.logAds(builder.append(StringDecoder.decode("", "")).append(code).toString())
    }

    override fun logAdFailed() {
        logAdMessage(StringDecoder.decode("", "") + getTypeTag(this.adType))
    }

    override fun logAdLoaded(code: Int, subCode: Int) {
        LogHelper.logAds("${StringDecoder.decode("MmQ1XwNlBGEYZB9pKGVfX1VvNmVf", "eO4pQX0G")}${getTypeName(this.adType)}")
        val builder = StringBuilder()
        TextAppender.appendDecoded("MmQ1XwNlBGEYZB9pKGVfX1VvNmVf", "J4bxV1aU", getTypeName(this.adType), builder)
        IntLogAppender.appendDecoded(subCode, "Xw==", "s1lLcIKq", builder)
        LogHelper.logAds(builder.append(StringDecoder.decode("", "")).append(code).toString())
    }

    override fun logAdOpened(code: Int, subCode: Int) {
        logAdMessage(StringDecoder.decode("", "") + getTypeTag(this.adType))
        LogHelper.logAds(StringDecoder.decode("", "") + getTypeName(this.adType))
        val builder = StringBuilder()
        TextAppender.appendDecoded("KmQiXyhlOGEbZAZpDGVaXwt1GWM_cxJf", "fnANzZ8I", getTypeName(this.adType), builder)
        IntLogAppender.appendDecoded(subCode, "Xw==", "6e6WQjBK", builder)
        LogHelper.logAds(builder.append(StringDecoder.decode("", "")).append(code).toString())
    }

    override fun logAdRewarded(code: Int, subCode: Int) {
        LogHelper.logAds("${StringDecoder.decode("BWQGXwhlE2EhZEZpAmU_XxpoHHdf", "MHduzdOE")}${getTypeName(this.adType)}")
        val builder = StringBuilder()
        TextAppender.appendDecoded("GGQrXwNlJWEhZEZpAmU_XxpoHHdf", "VFyXqR1o", getTypeName(this.adType), builder)
        IntLogAppender.appendDecoded(subCode, "Xw==", "EEn9DPTj", builder)
        LogHelper.logAds(builder.append(StringDecoder.decode("", "")).append(code).toString())
    }

    override fun reportEvent() {
        logAdMessage(StringDecoder.decode("", "") + getEventName(eventCode, adType))
        if (eventCode == 12 && message?.isNotEmpty() == true) {
            logAdMessage(StringDecoder.decode("", "") + message)
        }
        if (eventCode == 24 || eventCode == 26) {
            logAdMessage(StringDecoder.decode("", "") + getErrorName(errorCode))
        }
        logWithCode(StringDecoder.decode("", ""), errorCode) {
            LogHelper.logAds(
                it
            )
        }
    }

    override fun reportStatusEvent() {
        logAdMessage(StringDecoder.decode("", "") + getEventName(eventCode, adType))
        if (eventCode == 12 && message?.isNotEmpty() == true) {
            logAdMessage(StringDecoder.decode("", "") + message)
        }
        if (eventCode == 24 || eventCode == 26) {
            logAdMessage(StringDecoder.decode("", "") + getErrorName(errorCode))
        }
        logWithCode(StringDecoder.decode("", ""), errorCode) {
            LogHelper.logAds(
                it
            )
        }
    }
}
