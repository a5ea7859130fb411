/*
 * Contract for choosing a native ad's pixel height and layout resource.
 */
package ad.manager

import android.app.Activity

interface AdLayoutProvider {
    fun getAdHeight(backgroundWhiteBg: Boolean, activity: Activity): Int

    fun getLayoutId(templateKey: Int): Int
}
