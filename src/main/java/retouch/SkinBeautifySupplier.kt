/*
 * Selects by action code: a BeautyHelper in skin mode reporting to the RetouchManager (code 0), a
 * forwarded static call (code 1), or otherwise a home entity built from the enhance-tools list of
 * the HomeFragment's data loader.
 */
package retouch

import ai.photo.enhancer.photoclear.beautylib.BeautyHelper

import app.home.HomeAllToolsHorizontalEntity
import app.home.HomeFragment

import app.avatar.repo.EnhanceToolsRepo

import com.inmobi.media.Nc_2

import collections.CollectionUtils2

import log.LogLevelPrinter

import base.AppContext

import beautify.types.BeautifyType

import kotlin.Function0

class SkinBeautifySupplier(val target: Any, val action: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (action) {
            0 -> {
                val controller = target as RetouchManager
                return BeautyHelper(controller.appContext.applicationContext, controller.hostActivity, BeautifyType.SKIN).apply {
                    setBeautifyCallback(controller)
                }
            }
            1 -> return Nc_2.d(target as Nc_2)
            else -> {
                // Assumes the loader's current value is an EnhanceToolsRepo; a null or other value
                // makes this cast throw.
                val repo = (target as HomeFragment).homeDataLoader.value as EnhanceToolsRepo
                val dataList = repo.getTools(AppContext.instance)
                // The configuration and tool lists are dumped to the log only when the printer is
                // enabled.
                if (LogLevelPrinter.enabled) {
                    LogLevelPrinter.printChunked(6, "NewBetaTag", "configList: " + repo.configList + " \ndataList: " + dataList)
                }
                // only the first two tools are shown
                val firstTools = CollectionUtils2.firstItems(dataList, 2)
                return HomeAllToolsHorizontalEntity(firstTools)
            }
        }
    }
}
