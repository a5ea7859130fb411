/*
 * Runs photo and resolution enhancement as a bound, sticky Android service. Companion entry points
 * take the service plus a Uri or a File. Each builds a callback tied to that service and launches
 * the matching job on the IO dispatcher. Clients bind to get the one ListenerBinder, which can
 * detach the registered listener. onCreate runs startup setup, then compares a slice of stored
 * signature data and calls the integrity checker's fail on a mismatch or any exception.
 */
package ai.photo.enhancer.photoclear.service

import ads.AdHelper
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import base.ScopedService
import callback.PhotoEnhanceCallback
import callback.ResolutionEnhanceAsyncCallback
import callback.ResolutionEnhanceCallback
import app.request.StringDecoder
import app.prefs2.AppStorage as DeviceStore
import app.security.SignatureVerifier as IntegrityChecker
import java.io.File
import job.PhotoEnhanceJob
import job.ResolutionEnhanceAsyncJob
import job.ResolutionEnhanceJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.enhancer.EnhancerCallback as EnhanceListener
import app.stencil.EnhanceMode as EnhanceType
import app.model.EnhanceTask as EnhanceResult
import state.EnhanceState.EnhanceStage as EnhanceStatus
import startup.StartupInitializer as Initializer

class EnhancerService : ScopedService() {
    /**
     * Holds the single registered listener; the binder clears it only when it is given this same
     * callback, compared by equals.
     */
    var listener: EnhanceCallback? = null
    var enhanceStatus: EnhanceStatus? = null
    var enhanceResult: EnhanceResult? = null

    /**
     * Created once per service instance, so every bind returns this same binder object.
     */
    val binder = ListenerBinder()

    companion object {

        // 超分
        @JvmStatic
        fun enhanceResolution(
            service: EnhancerService,
            uri: Uri?,
            file: File?,
            fullModel: Boolean
        ) {
            // 函数调用记录
            Logger.log(StringDecoder.decode("", ""))

            // 设置状态变更丶处理结果回调
            val callback = ResolutionEnhanceCallback(service, fullModel)

            // The elvis chain gives the Uri precedence: also returns the non-null uri, so the file
            // branch runs only when uri is null, and when both are null no job is launched.
            uri?.also {
                val imageType = EnhanceType.ENHANCE_RESOLUTION
                // The device code is read from app storage on each call and passed to the job;
                // fullModel reaches only the callback, while the job receives a literal false in
                // its own flag slot.
                val deviceCode = DeviceStore.getInstance(service).getDeviceCode()

                service.verifyAccess()
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")

                // 请求超分
                service.launch(Dispatchers.IO, block = ResolutionEnhanceJob(imageType, uri, service, null, deviceCode, false, callback, null))
            } ?: file?.also {
                val imageType = EnhanceType.ENHANCE_RESOLUTION
                val deviceCode = DeviceStore.getInstance(service).getDeviceCode()

                service.verifyAccess()
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")

                // 请求超分
                service.launch(Dispatchers.IO, block = ResolutionEnhanceJob(imageType, null, service, file, deviceCode, false, callback, null))
            }
        }

        // 超分
        @JvmStatic
        fun enhanceResolutionAsync(
            service: EnhancerService,
            uri: Uri?,
            file: File?,
            fullModel: Boolean
        ) {
            // 函数调用记录
            Logger.log(StringDecoder.decode("", ""))

            // 设置状态变更丶处理结果回调
            val callback = ResolutionEnhanceAsyncCallback(service, fullModel)

            // Follows the same flow as enhanceResolution but uses the async job and callback
            // classes; the Uri again takes precedence over the File.
            uri?.also {
                val imageType = EnhanceType.ENHANCE_RESOLUTION
                val deviceCode = DeviceStore.getInstance(service).getDeviceCode()

                service.verifyAccess()
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")

                // 请求超分
                service.launch(Dispatchers.IO, block = ResolutionEnhanceAsyncJob(imageType, uri, service, null, deviceCode, false, callback, null))
            } ?: file?.also {
                val imageType = EnhanceType.ENHANCE_RESOLUTION
                val deviceCode = DeviceStore.getInstance(service).getDeviceCode()

                service.verifyAccess()
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")

                // 请求超分
                service.launch(Dispatchers.IO, block = ResolutionEnhanceAsyncJob(imageType, null, service, file, deviceCode, false, callback, null))
            }
        }

        // Unlike the resolution paths, this passes the caller's listener straight into the job
        // alongside a service-bound PhotoEnhanceCallback, and it passes no EnhanceMode.
        @JvmStatic
        fun enhancePhoto(
            service: EnhancerService,
            uri: Uri?,
            file: File?,
            callback: EnhanceListener
        ) {
            // 函数调用记录
            Logger.log(StringDecoder.decode("", ""))

            // 设置状态变更丶处理结果回调
            val cb = PhotoEnhanceCallback(service)

            // Here it is the uri and goes in as the job's first argument; the File branch below
            // passes null there and puts the file third.
            uri?.also {
                val deviceCode = DeviceStore.getInstance(service).getDeviceCode()

                service.verifyAccess()
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")

                // 请求处理
                service.launch(Dispatchers.IO, block = PhotoEnhanceJob(it, service, null, deviceCode, callback, false, cb, null))
            } ?: file?.also {
                val deviceCode = DeviceStore.getInstance(service).getDeviceCode()

                service.verifyAccess()
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")
                StringDecoder.decode("", "")

                // 请求处理
                service.launch(Dispatchers.IO, block = PhotoEnhanceJob(null, service, it, deviceCode, callback, false, cb, null))
            }
        }

        // 默认状态
        const val INITIAL_STATE = 0
    }

    /**
     * Updates the ad helper with this service and returns false on every call; the companion
     * methods ignore the result.
     */
    fun verifyAccess(): Boolean {
        AdHelper.update(this)
        return false
    }

    // 请求-响应
    interface EnhanceCallback {
        fun onProgress(status: Int, progress: Int, time: Long)
        fun onEnhanced(result: EnhanceResult)
        fun onError(errorCode: Int, error: Throwable?)
        fun onStatusChanged(status: EnhanceStatus)
    }


    inner class ListenerBinder : Binder() {
        fun unregisterListener(listener: EnhanceCallback) {
            // The comparison uses equals, so unregistering any other callback leaves the current
            // listener in place.
            if (listener == this@EnhancerService.listener) {
                this@EnhancerService.listener = null
            }
        }
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    /* 初始化 */
    override fun onCreate() {
        // super.onCreate and startup setup both run before the signature check, so setup has
        // already happened even if the check fails.
        super.onCreate()
        // 初始化
        Initializer.setup(this)

        try {
            // Takes a fixed 31-character slice of the stored signature data; a string that is too
            // short throws, and the catch block then treats that as a failed check.
            val checkValue = IntegrityChecker.readValue(this).substring(2133, 2164)

            var methodBytes = checkValue.toByteArray()
            var assignMethodBytes = "".toByteArray()

            // The parity of the clock picks the strategy: an even millisecond count compares a
            // prefix of random length, and an odd one compares the whole arrays.
            if (System.currentTimeMillis() % 2 == 0L) {
                // 只比较随机长度的前半部分字节
                val end = IntegrityChecker.random.nextInt(0, methodBytes.size / 2)
                // 0x8000000 is the pass marker. A mismatching byte sets result to 16, so 16 xor
                // 0x8000000 is nonzero and fail runs. An untouched marker xors to 0.
                var result = 0x8000000
                // The range 0..end is inclusive, so end + 1 bytes are compared; for example, end 3
                // checks indices 0 through 3.
                for (index in 0..end) {
                    if (methodBytes[index] != assignMethodBytes[index]) {
                        result = 16
                        break
                    }
                }
                if ((result xor 0x8000000) != 0) {
                    IntegrityChecker.fail()
                }
            } else if (!assignMethodBytes.contentEquals(methodBytes)) {
                IntegrityChecker.fail()
            }
        } catch (e: Exception) {
            // Any exception, including an out-of-range substring or array index, leads to fail.
            e.printStackTrace()
            IntegrityChecker.fail()
        }
        Logger.log(StringDecoder.decode("", ""))
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, passing a null
     * intent instead of the last one.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) =Service.START_STICKY
}
