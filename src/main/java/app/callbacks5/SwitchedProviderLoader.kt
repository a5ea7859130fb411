/*
 * Acts as a producer: mode 0 returns a static call's result, and any other mode obtains the
 * purchase helper for the app context, whose instance must be set or the !! throws.
 */
package app.callbacks5

import base.AppContext
import app.lambdas.Producer

import com.inmobi.media.z5_2

import provider.IapHelper

class SwitchedProviderLoader(val mode: Int) : Producer {
    override fun invoke(): Any? = when (mode) {
        0 -> z5_2.b()
        else -> {
            val context = AppContext.instance!!
            IapHelper.obtain(context)
        }
    }
}
