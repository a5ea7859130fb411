package ai.photo.enhancer.photoclear.avatar.b_iap

import ai.photo.enhancer.photoclear.R

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Compound option row for the avatar purchase screen; selection state drives both the background
 * shape and the check icon, so callers only toggle isSelected.
 */
class AvatarIapOptionView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
    /**
     * Inflated with attachToRoot true, so the layout's views become children of this
     * ConstraintLayout and the lookups below search it.
     */
    private val contentView = LayoutInflater.from(context).inflate(R.layout.layout_avatar_iap_option_item, this, true)
    private val bgView by lazy { contentView.findViewById<View>(R.id.iapItemBgIV) }
    private val optionsIV by lazy { contentView.findViewById<AppCompatImageView>(R.id.iapItemOptionIV) }
    private val titleTV by lazy { contentView.findViewById<AppCompatTextView>(R.id.iapItemTitleTV) }
    private val tipsTV by lazy { contentView.findViewById<AppCompatTextView>(R.id.iapItemTipsTV) }
    private val priceTV by lazy { contentView.findViewById<AppCompatTextView>(R.id.iapItemPriceTV) }

    val selectedBackgroundRes = R.drawable.shape_avatar_style_item_selected
    private val unselectedBackgroundRes = R.drawable.shape_iap_avatar_option_background
    val selectedIconRes = R.drawable.drawable_subscribe_avatar_item_selected_icon
    private val unselectedIconRes = R.drawable.drawable_subscribe_avatar_item_unselected_icon


    /**
     * Runs the super call first so the framework selected state and drawable state stay in step
     * with the swapped resources.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            bgView?.setBackgroundResource(selectedBackgroundRes)
            optionsIV?.setImageResource(selectedIconRes)
        } else {
            bgView?.setBackgroundResource(unselectedBackgroundRes)
            optionsIV?.setImageResource(unselectedIconRes)
        }
    }

    fun setTitle(title: String) {
        titleTV?.text = title
    }

    fun setTips(tips: String) {
        tipsTV?.text = tips
    }

    fun setPrice(price: String) {
        priceTV?.text = price
    }
}
