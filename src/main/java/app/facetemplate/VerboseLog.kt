package app.facetemplate

import android.util.Log

/** Logs [msg] at verbose level under the holder's tag. */
internal fun v(msg: String) {
    Log.v("VideoHolder", msg)
}
