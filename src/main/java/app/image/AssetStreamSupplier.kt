package app.image

import androidx.appcompat.widget.iv.SuperImageView

class AssetStreamSupplier(val assetPath: String, val view: SuperImageView): (() -> Any?) {
    override fun invoke(): Any? {
        // Drop the 22-character URI prefix to get the asset name
        val stripped = assetPath.substring(22)
        return view.context.getAssets().open(stripped)
    }

}
