/*
 * Routes a click to the language screen's done handler when kind is 0; any other kind does
 * nothing.
 */
package selection

import ai.photo.enhancer.photoclear.pages.a_splash.language.LanguageSelectActivity
import android.view.View

/** kind 0: the language screen's done button. */
class DoneClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) (target as LanguageSelectActivity).onDoneClicked()
    }
}
