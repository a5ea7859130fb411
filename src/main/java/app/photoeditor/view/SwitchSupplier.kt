/*
 * Index-chosen supplier that returns a filtering paint, an IapHelper, or the StateCache object for
 * any other index.
 */
package app.photoeditor.view

import android.graphics.Paint
import app.avatar.repo.StateCache
import base.AppContext
import provider.IapHelper

class SwitchSupplier(private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> {
            Paint().apply {
                isAntiAlias = true
                isDither = true
                isFilterBitmap = true
            }
        }

        1 -> {
            // Throws NullPointerException when AppContext.instance is not yet set.
            IapHelper.from(AppContext.instance!!)
        }

        else -> {
            StateCache
        }
    }

}
