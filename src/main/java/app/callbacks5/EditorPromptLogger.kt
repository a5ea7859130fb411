/*
 * Acts as a one-argument function: mode 0 hands an app set ID info object on and returns that
 * result, and any other mode logs a prompt-add event and returns Unit.
 */
package app.callbacks5

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import kotlin.Unit as UnitResult

import androidx.appcompat.widget.AppCompatEditText

import com.google.android.gms.appset.AppSetIdInfo
import com.inmobi.media.B1_2

class EditorPromptLogger(val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> B1_2.a(p1 as AppSetIdInfo)
        else -> {
            val editText = p1 as AppCompatEditText
            EventLogger.logEvent("brarelor", "brarelor_prompt_add", AnalyticsLogger.NONE)
            UnitResult
        }
    }
}
