package app.core

import android.content.Context
import android.view.View

/**
 * Shared state of the crop gestures: the view whose bitmap the gestures move. The app's shared
 * state slot (BitmapUtils.sharedState) holds its attribution kind, [AiVideoParamsHelper].
 */
open class BitmapGestureListener(val context: Context) {
    var cropView: View? = null
}
