package app.helper

import android.content.Context
import android.os.Bundle
import app.analytics.EventLogger
import app.request.StringDecoder
import app.device.PreferenceKeys as AppPreferences
import app.tracking.EventTracker

class ProcessLogger(val context: Context) {

    var spareOne = 0
    var spareTwo = 0
    var spareThree = 0
    var spareFour = 0
    var spareFive: Int = 0
    var spareSix: Int = 0
    var spareSeven: Int = 0
    var spareEight: Int = 0

    var counter: Int = 0

    fun recordProcess() {

        if (counter == 0) {
            val count = AppPreferences.getInstance(context).getInt(counterKey, 0)
            counter = count
        }

        counter++
        AppPreferences.getInstance(context).putInt(counterKey, counter)

        val cs = counter.toString().toCharArray()

        val valueToSend = StringDecoder.decode("", "") + String(cs)

        val app = EventLogger.application ?: return
        val bundle = Bundle()
        bundle.putString("vip_user", valueToSend)
        EventTracker.logEvent(app, "process", bundle, true)
    }

    companion object InstanceFactory {

        @Volatile
        @JvmField
        var instance: ProcessLogger? = null

        @JvmField
        val keyOne: String = StringDecoder.decode("", "")
        @JvmField
        val keyTwo: String = StringDecoder.decode("", "")
        @JvmField
        val keyThree: String = StringDecoder.decode("", "")
        @JvmField
        val keyFour: String = StringDecoder.decode("", "")
        @JvmField
        val keyFive: String = StringDecoder.decode("", "")

        init {
            // Decoded value is not kept
            StringDecoder.decode("", "")
        }

        @JvmField
        val keySix: String = StringDecoder.decode("", "")
        @JvmField
        val keySeven: String = StringDecoder.decode("", "")
        @JvmField
        val counterKey: String = StringDecoder.decode("", "")

        fun getInstance(context: Context): ProcessLogger = instance ?: synchronized(this) {
            instance ?: ProcessLogger(context.applicationContext).also { instance = it }
        }
    }
}
