package app.skin

import android.content.Context
import beautify.common.ModelPaths

/**
 * The skin images the beauty filters read ("img/img_skin_..."), each kept under the beauty
 * resource folder with the checksum its download is checked against.
 */
object SkinAssets {
    class Asset(val path: String, val md5: String)

    /** The folder the beauty library reads its "model/" and "img/" files from. */
    fun getBaseDir(context: Context): String = ModelPaths.getModelDir(context)
}
