package dialogs

import ai.photo.enhancer.photoclear.R
import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import n.IntentHelper

/** The debug album page's opening dialog: names the feature and asks to pick its photo. */
object DialogFactory {
    @JvmStatic
    fun create(activity: Activity, type: Int, callback: DialogInterface.OnClickListener): AlertDialog =
        AlertDialog.Builder(activity)
            .setTitle(IntentHelper.getTypeName(type))
            .setMessage(R.string.enhance_access_all_photos_ask_gpt)
            .setPositiveButton(android.R.string.ok, callback)
            .setNegativeButton(android.R.string.cancel, callback)
            .create()
}
