/*
 * Returns by action code either a BeautyHelper in automatic mode with the RetouchManager as its
 * callback (code 0) or a forwarded static call's result (code 1).
 */
package retouch

import ai.photo.enhancer.photoclear.beautylib.BeautyHelper

import app.home.HomeFragment

import com.inmobi.media.Nc_2

import kotlin.Function0

import beautify.types.BeautifyType

class AutoBeautifySupplier(val target: Any, val action: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (action) {
            0 -> {
                val controller = target as RetouchManager
                return BeautyHelper(controller.appContext.applicationContext, controller.hostActivity, BeautifyType.AUTOMATIC).apply {
                    setBeautifyCallback(controller)
                }
            }
            1 -> return Nc_2.a(target as Nc_2)
            else -> {
                val fragment = target as HomeFragment
                return fragment
            }
        }
    }
}
