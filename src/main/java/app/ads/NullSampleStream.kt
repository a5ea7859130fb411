/*
 * Pairs an I_2 implementation whose methods return fixed values with companion builders that
 * parseRequests calls for native ad keys. Each builder reads the unit alias from the
 * RestoreCallback's target. It returns without adding anything when that alias is null or empty.
 * Otherwise it appends one NATIVE or NATIVE_BANNER entry keyed by the caller's prefixed key.
 */
package app.ads

import app.ads.applovin.AdHelper
import ad.model.AdConfig2
import ad.model.AdLoadParams
import ad.layout.AdLayoutConfig
import app.preload.RestoreCallback
import k4.f_2
import l4.W_2
import v4.I_2

class NullSampleStream : I_2 {
    override fun a(): Boolean {
        return true
    }

    override fun b() {
    }

    /**
     * Ignores holder and i, sets the buffer's a field to 4 on every call, and returns -4.
     */
    override fun c(holder: W_2, buffer: f_2, i: Int): Int {
        buffer.a = 4
        return -4
    }

    override fun d(j: Long): Int {
        return 0
    }
    companion object {
        /**
         * Add a cover/native ad request to the list.
         */
        fun addCoverRequest(outputList: ArrayList<AdLoadParams>, callback: RestoreCallback, layout: AdLayoutConfig?, key: String) {
            // The target is cast to String?, so a target of any other type throws
            // ClassCastException.
            val unitAlias = callback.target as String?
            if (unitAlias == null || unitAlias.length == 0) return

            val baseConfig = AdConfig2(unitAlias).apply {
                params.putString("sdk_key", "YOUR_SDK_KEY")
                // layout is asserted non-null, so a null layout throws NullPointerException here
                // and no entry is added.
                layout!!.let {
                    // A layoutId of 0 is treated as unset. The cover width is written only when
                    // the amount is above 0, so 0.5f is stored and 0f is not.
                    if (it.layoutId != 0) {
                        params.putInt("layout_id", it.layoutId)
                    }
                    val cover = it.cover
                    if (cover != null && cover.amount > 0f) {
                        params.putFloat("cover_width", cover.amount)
                    }
                }
                if ("" != "") {
                    params.putString("common_config", "")
                }
            }
            outputList.add(AdLoadParams(AdHelper.NATIVE, key, baseConfig))
        }

        /**
         * Add a native banner ad request to the list.
         */
        fun addLayoutRequest(outputList: ArrayList<AdLoadParams>, callback: RestoreCallback, layout: AdLayoutConfig?, key: String) {
            val unitAlias = callback.target as String?
            if (unitAlias == null || unitAlias.length == 0) return

            val baseConfig = AdConfig2(unitAlias).apply {
                params.putString("sdk_key", "YOUR_SDK_KEY")
                // Only layout_id is taken from the layout here; no cover width is read.
                layout!!.let {
                    if (it.layoutId != 0) {
                        params.putInt("layout_id", it.layoutId)
                    }
                }
                if ("" != "") {
                    params.putString("common_config", "")
                }
            }
            outputList.add(AdLoadParams(AdHelper.NATIVE_BANNER, key, baseConfig))
        }
    }
}
