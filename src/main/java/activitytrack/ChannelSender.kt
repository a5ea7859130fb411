package activitytrack

import android.os.Handler
import android.os.Looper
import app.result.ui.ActionDispatcher
import bridge.BinaryMessenger
import com.ironsource.Zg
import ime.compat.ActionCallbackAdapter
import messaging.MessageChannel
import messaging.MessageCodec
import app.request.StringDecoder as StringCipher
import messaging.StandardMessageCodec

class ChannelSender(private val messenger: BinaryMessenger) {

    // 主线程 Handler
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 发送名称参数
     * @param value 字符串参数
     * @param onResult 回调结果
     */
    fun sendName(value: String, onResult: () -> Unit) {
        val channel = MessageChannel(
            messenger,
            StringCipher.decode("", ""),
            codec,
            null
        )

        channel.send(
            listOf(value),
            Zg(onResult)
        )
    }

    fun sendFullScreenState(name: String, shown: Boolean, onResult: () -> Unit) = sendNameFlag(name, shown, onResult)

    /**
     * 发送名称与布尔标志
     * @param nameStr 名称字符串
     * @param flag 布尔标志
     * @param onResult 回调结果
     */
    fun sendNameFlag(nameStr: String, flag: Boolean, onResult: () -> Unit) {
        val channel = MessageChannel(
            messenger,
            StringCipher.decode("", ""),
            codec,
            null
        )

        channel.send(
            listOf(nameStr, flag),
            BrareLorTaskProcessor(onResult)
        )
    }

    /**
     * 发送类型参数，回调接收字符串结果
     * @param typeStr 类型字符串
     * @param onResult 回调结果
     */
    fun sendTypeCallback(typeStr: String, onResult: ActionDispatcher) {
        val channel = MessageChannel(
            messenger,
            StringCipher.decode("", ""),
            codec,
            null
        )

        // 确保主线程调用
        fun safeSend() {
            channel.send(
                listOf(typeStr),
                StringCallbackHandler(onResult)
            )
        }

        val isMainThread = try {
            Looper.myLooper() == Looper.getMainLooper()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

        if (isMainThread) {
            safeSend()
        } else {
            mainHandler.post { safeSend() }
        }
    }

    /**
     * 发送类型与布尔标志，非主线程时切换到主线程发送
     * @param type 类型字符串
     * @param flag 布尔标志
     * @param onResult 回调结果
     */
    fun sendTypeFlag(type: String, flag: Boolean, onResult: () -> Unit) {
        val isMainThread = try {
            Looper.myLooper() == Looper.getMainLooper()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (isMainThread) {
            val channel = MessageChannel(
                messenger,
                StringCipher.decode("", ""),
                CodecHolder.codec,
                null
            )
            val args = listOf(type, flag)
            channel.send(args, ActionCallbackAdapter(onResult))
        } else {
            // 切回主线程调用
            val mainThread = android.os.Looper.getMainLooper()
            val mainHandler = android.os.Handler(mainThread)
            mainHandler.post {
                val channel = MessageChannel(
                    messenger,
                    StringCipher.decode(
                        "",
                        ""
                    ),
                    CodecHolder.codec,
                    null
                )
                val args = listOf(type, flag)
                channel.send(args, ActionCallbackAdapter(onResult))

            }
        }

    }
    /** Same as the above for callbacks written as plain Function0 classes. */
    @JvmName("sendTypeFlagAny")
    fun sendTypeFlag(type: String, flag: Boolean, onResult: Function0<*>) = sendTypeFlag(type, flag) { onResult() }

    /** Sends a notification's type and parameter; call on the main thread. */
    fun sendEvent(type: String, param: String) {
        MessageChannel(messenger, StringCipher.decode("", ""), CodecHolder.codec, null)
            .send(listOf(type, param), null)
    }

    /** Asks the Flutter side for the app info; onResult runs when it answers. */
    fun requestAppInfo(application: android.app.Application?, onResult: () -> Unit) {
        if (application == null) return
        MessageChannel(messenger, StringCipher.decode("", ""), CodecHolder.codec, null)
            .send(listOf<Any?>(), BrareLorTaskProcessor(onResult))
    }

    /** Asks the Flutter side for the attribution data; restored says the screen was recreated. */
    fun requestAttributionData(application: android.app.Application?, restored: Boolean, onResult: () -> Unit) {
        if (application == null) return
        MessageChannel(messenger, StringCipher.decode("", ""), CodecHolder.codec, null)
            .send(listOf(restored), BrareLorTaskProcessor(onResult))
    }

    companion object CodecHolder {
        val codec: MessageCodec<Any> by lazy {
            @Suppress("UNCHECKED_CAST")
            (StandardMessageCodec() as MessageCodec<Any>)
        }
    }
}
