/*
 * Supplies values on demand by kind. Kind 0 calls SharedInstance.getInstance and returns false,
 * and any other kind builds a map of seven skin image assets. Each map key is a relative image
 * path, and its SkinAssets.Asset pairs that same path under SkinAssets.getBaseDir with a fixed
 * 32-character hex string. The map and the base directory lookup are done again on every call,
 * nothing is cached.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.SharedInstance
import base.AppContext
import app.skin.SkinAssets
import kotlin.Function0

class SkinAssetSupplier(val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // The returned instance is discarded, so this branch yields false every time.
                SharedInstance.getInstance()
                false
            }
            else -> {
                // AppContext.instance must be set before this branch runs, or the !! throws
                // NullPointerException.
                val context = AppContext.instance!!
                // Each key equals the suffix appended to the base directory in its Asset, so a key
                // lookup gives the absolute file for that same relative path.
                mapOf(
                    Pair<String, SkinAssets.Asset>(
                        "img/img_skin_texture",
                        SkinAssets.Asset("${SkinAssets.getBaseDir(context)}/img/img_skin_texture", "8ebf52c442ab931204f192d85214f7e1")
                    ),
                    Pair<String, SkinAssets.Asset>(
                        "img/img_skin_color_global_cold",
                        SkinAssets.Asset("${SkinAssets.getBaseDir(context)}/img/img_skin_color_global_cold", "732b661d792c92f9fc8e74e573be4979")
                    ),
                    Pair<String, SkinAssets.Asset>(
                        "img/img_skin_color_global_dark",
                        SkinAssets.Asset("${SkinAssets.getBaseDir(context)}/img/img_skin_color_global_dark", "131432aec1fcb902f60092b0fe084055")
                    ),
                    Pair<String, SkinAssets.Asset>(
                        "img/img_skin_color_global_warm",
                        SkinAssets.Asset("${SkinAssets.getBaseDir(context)}/img/img_skin_color_global_warm", "2cab614bac7b53eace6aa50e839c33c8")
                    ),
                    Pair<String, SkinAssets.Asset>(
                        "img/img_skin_color_skin_cold",
                        SkinAssets.Asset("${SkinAssets.getBaseDir(context)}/img/img_skin_color_skin_cold", "4a99f0ab9eb34a5ad7a3cff6df4d5f82")
                    ),
                    Pair<String, SkinAssets.Asset>(
                        "img/img_skin_color_skin_dark",
                        SkinAssets.Asset("${SkinAssets.getBaseDir(context)}/img/img_skin_color_skin_dark", "fe7eb5e3b89c674470ee213924097558")
                    ),
                    Pair<String, SkinAssets.Asset>(
                        "img/img_skin_color_skin_warm",
                        SkinAssets.Asset("${SkinAssets.getBaseDir(context)}/img/img_skin_color_skin_warm", "72dbe87886e3b876c91cb8afcb9d896f")
                    )
                )
            }
        }
    }
}
