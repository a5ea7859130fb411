/*
 * Decides from device traits and remote config whether a feature is enabled and whether the device
 * counts as low performance, and it reports free storage. isLowPerformanceDevice checks the
 * Android version, then total RAM, then optionally the ABI list, and it returns at the first check
 * that fails. Each step stores its outcome in lowPerformanceResult, and a stored value is returned
 * at once on later calls. isEnabled reuses isLowMemory as a gate. Remote values that are empty or
 * can't be parsed fall back to built-in limits.
 */
package app.helper

import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import adconfig.AdConfigStore
import app.avatar.repo.RemoteConfig
import base.AppContext
import app.memory.MemoryInfo
import app.request.StringDecoder
import log.LogUtil
import log.Logger

object DeviceCheck {
    /**
     * Null until a step of isLowPerformanceDevice stores its outcome; it is public and mutable, so
     * outside code can set or clear it.
     */
    var lowPerformanceResult: Boolean? = null

    init {
        StringDecoder.decodeString("F2UwaRJlJnQDbA==", "P7d0jWtG")
    }

    /**
     * Low-memory devices are disabled no matter what the config says; otherwise the result is true
     * only when the remote enableSwitch equals the string "1".
     */
    fun isEnabled(context: BaseActivity): Boolean {
        return if (isLowMemory(context)) {
            false
        } else {
            RemoteConfig.instance.get().enableSwitch == "1"
        }
    }

    /**
     * True as soon as any entry of Build.SUPPORTED_ABIS contains the decoded substring; an empty
     * list gives false.
     */
    fun hasPreferredAbi(): Boolean {
        for (abi in Build.SUPPORTED_ABIS) {
            if (abi.contains(StringDecoder.decodeString("Mzg2", "ycDteOVE"), false)) return true
        }
        return false
    }

    fun isLowPerformanceDevice(): Boolean {
        SharedInstance.getInstance()
        val result = lowPerformanceResult
        // A false stored by the version step is also returned here, so later calls skip the RAM
        // and ABI checks.
        if (result != null) return result

        // Old Android versions count as low performance; the limit comes from remote config, 28 by default.
        val context = AppContext.instance
        val versionTooLow: Boolean
        // With no app context the device is treated as too old, and nothing is cached.
        if (context == null) {
            versionTooLow = true
        } else {
            val version = Build.VERSION.SDK_INT
            RemoteConfig.instance.get()
            val requiredVersion: Int? = try {
                val value = AdConfigStore.getRemoteConfigABTest("v131_low_performance_version_limit", "")
                // An empty value means unset; a non-numeric value throws, is logged, and the
                // default is used.
                if (value.length > 0) value.toInt() else null
            } catch (throwable: Throwable) {
                LogUtil.logError("sdrglpvl", throwable)
                null
            }
            // With a remote limit of "30", SDK 29 counts as too old; with no limit, SDK 27 does
            // too and SDK 28 does not.
            versionTooLow = if (requiredVersion != null) version < requiredVersion else version < 28
            lowPerformanceResult = versionTooLow
        }
        if (versionTooLow) return true

        // Too little RAM counts as low performance; the limit comes from remote config in GB, 3 GB by default.
        val context2 = AppContext.instance
        val memoryTooLow: Boolean
        if (context2 == null) {
            memoryTooLow = true
        } else {
            // Dividing by 1024 twice turns the memory total into megabytes.
            val memoryMb = MemoryInfo.getInstance().getTotalMemory() / 1024.0f / 1024.0f
            RemoteConfig.instance.get()
            val limitGb: Float? = try {
                val value = AdConfigStore.getRemoteConfigABTest("v131_low_performance_ram_limit", "")
                if (value.length > 0) value.toFloat() else null
            } catch (throwable: Throwable) {
                LogUtil.logError("sdrglprl", throwable)
                null
            }
            // A limit of "2.5" becomes 2560 MB, so a reading of 2048 MB is low; a reading of zero
            // or below is never treated as low.
            memoryTooLow = if (limitGb != null) {
                memoryMb > 0.0f && memoryMb < limitGb * 1024
            } else {
                memoryMb > 0.0f && memoryMb < 3072.0f
            }
            lowPerformanceResult = memoryTooLow
        }
        if (memoryTooLow) return true

        // This check runs only when abiCheckSwitch is "1"; if it is off, the method returns false
        // and keeps the value stored by the RAM step.
        if (RemoteConfig.instance.get().abiCheckSwitch == "1") {
            var found = false
            for (abi in Build.SUPPORTED_ABIS) {
                if (abi.contains(StringDecoder.decodeString("JThh", "y7kabjVS"), false)) {
                    found = true
                }
            }
            // No supported ABI matched the decoded substring, so the device is marked low
            // performance.
            if (!found) {
                lowPerformanceResult = true
                return true
            }
            lowPerformanceResult = false
        }
        return false
    }

    /**
     * Each method on StatFs falls back to the older int-based method if it throws; when
     * getAvailableBytes fails, the byte count is computed as availableBlocks times blockSize.
     */
    fun availableStorageMb(): Float {
        return try {
            SharedInstance.getInstance()
            val stat = StatFs(Environment.getDataDirectory().getPath())
            val bytesAvailable = try {
                stat.getAvailableBytes()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                val blockSizeBytes = try {
                    stat.blockSizeLong
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    stat.blockSize.toLong()
                }
                val availableBlocks = try {
                    stat.availableBlocksLong
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    stat.availableBlocks.toLong()
                }
                availableBlocks * blockSizeBytes
            }
            // 1048576 bytes make one MB, so 2147483648 available bytes gives 2048 MB; a negative
            // result is clamped to 0.
            val mb = bytesAvailable / 1048576.0f
            if (mb < 0.0f) 0.0f else mb
        } catch (throwable: Exception) {
            throwable.printStackTrace()
            // Any exception while reading the filesystem reports a fixed 151 MB.
            151.0f
        }
    }

    /**
     * Uses the same RAM comparison as isLowPerformanceDevice, but takes its limit from
     * config.lowMemoryLimit and doesn't cache the result.
     */
    fun isLowMemory(context: Context): Boolean {
        return try {
            val memoryMb = MemoryInfo.getInstance().getTotalMemory() / 1024.0f / 1024.0f
            SharedInstance.getInstance()
            val config = RemoteConfig.instance.get()
            // The limit is given in GB; 3 GB when unset or invalid.
            val limitGb = try {
                if (config.lowMemoryLimit.length > 0) {
                    config.lowMemoryLimit.toFloat()
                } else {
                    3.0f
                }
            } catch (throwable: Throwable) {
                LogUtil.logError("sdgeel", throwable)
                3.0f
            }
            val limitMb = limitGb * 1024
            // Logs the measured memory and the limit, both in MB, through Logger.logBeta.
            Logger.logBeta(StringDecoder.decodeString("L2UnaTllb3IIbUog", "u2DTwB6T") + memoryMb + StringDecoder.decodeString("fyAqaRxpBzog", "Q2VUAo60") + limitMb)
            memoryMb > 0.0f && memoryMb < limitMb
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            // Any failure counts as low memory, which makes isEnabled return false.
            true
        }
    }
}
