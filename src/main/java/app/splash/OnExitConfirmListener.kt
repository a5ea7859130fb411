package app.splash

import ai.photo.enhancer.photoclear.pages.a_splash.WelcomeCActivity
import android.content.DialogInterface

/** The exit button of the welcome screen's exit dialog: closes the screen and its task. */
class OnExitConfirmListener(val activity: WelcomeCActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        activity.finishAffinity()
    }
}
