package activitytrack

import android.util.Log
import app.request.StringDecoder as StringCipher

object ErrorReporter {

    /**
     * 将异常转换为列表，便于统一回传给调用方。
     */
    fun describeError(throwable: Throwable): List<Any?> {
        return when (throwable) {
            is NullResultException -> {
                val list: List<Any?> = listOf(null, null, null)
                Log.e(StringCipher.decode("", ""),"null null")
                list
            }
            else -> {
                val list: List<Any?> = listOf(
                    throwable.javaClass.simpleName,
                    throwable.toString(),
                    StringCipher.decode("", "") + throwable.cause + StringCipher.decode("", "") + Log.getStackTraceString(throwable)
                )
                Log.e(StringCipher.decode("", ""),"${throwable.javaClass.simpleName} $throwable")
                list
            }
        }
    }
}
