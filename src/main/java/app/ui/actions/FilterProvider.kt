/*
 * Returns a value chosen by kind. Kind 0 starts processing on a result activity and returns Unit.
 * Kind 1 builds a new anti-aliased, dithered paint in the mosaic view's back color. Kind 2 returns
 * whether the asset pack is used or a resource flag is set. Other kinds map a fragment argument to
 * a credits filter.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAIRestoreActivity
import android.graphics.Paint
import app.credits.work.MiroToListViewModel.CreditsFilter
import app.helper.AssetPackHelper
import app.photoeditor.view.MosaicImageView
import miroto.MiroToListFragment

/**
 * Value provider whose behaviour is chosen by [kind]; the last kind reads
 * the credits filter from the fragment arguments, falling back to
 * [CreditsFilter.ALL].
 */
class FilterProvider(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val activity = target as ResultCShowActivity
                activity.startProcessForType(14531230)
                return Unit
            }
            1 -> {
                val view = target as MosaicImageView
                val paint = Paint()
                paint.isAntiAlias = true
                paint.isDither = true
                paint.color = view.backColor
                return paint
            }
            2 -> {
                val activity = target as IapAIRestoreActivity
                // Short-circuits, so the resource flag is read only when the asset pack is not
                // used.
                return AssetPackHelper.useAssetPack ||
                        activity.resources.getBoolean(R.bool.cls_item_agreed)
            }
            else -> {
                val fragment = target as MiroToListFragment
                val args = fragment.arguments
                val filterName = args?.getString("key_filter")
                // Matches the exact, case-sensitive enum name. Missing arguments or a missing key
                // give null, which matches nothing and falls through to ALL.
                for (value in CreditsFilter.values()) {
                    if (value.name == filterName) {
                        return value
                    }
                }
                return CreditsFilter.ALL
            }
        }
    }
}
