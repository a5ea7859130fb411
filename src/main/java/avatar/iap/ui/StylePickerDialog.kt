/*
 * Bottom sheet for picking avatar styles in a three-column grid. It builds adapter rows from
 * styleList, marking a row selected when its styleId appears in selectedStyles. It also adds a
 * leading full-width row of view type 2 and a trailing spacer row of view type 1.
 * StyleSpanSizeLookup and ViewEnabledCallback read adapter and confirmView back from this dialog,
 * so those fields are set before the list is submitted. Confirm clicks and dismissal are routed to
 * MultiActionClickListener and DialogDismissListener with code 1.
 */
package avatar.iap.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.ScreenUtils
import app.ui.beautydialog.DialogDismissListener
import app.ui.beautydialog.MultiActionClickListener
import face.AvatarSelectStyleModelWrapper
import app.ui.misc.StyleSelection
import app.model2.AvatarStyleModel
import app.sheet.BaseBottomSheetDialog

class StylePickerDialog(
    val hostActivity: AIAvatarIapActivity,
    val styleList: List<AvatarStyleModel>,
    val selectedStyles: List<AvatarStyleModel>,
    val listener: StyleSelectionListener
) : BaseBottomSheetDialog(hostActivity) {

    var titleView: AppCompatTextView? = null
    var recyclerView: RecyclerView? = null
    var confirmView: AppCompatTextView? = null
    var adapter: StyleSelection? = null
    /**
     * The value is passed to the adapter once, at submit time, so a later change does not reach
     * the list already shown.
     */
    var maxSelection: Int = 10

    override fun getLayoutRes(): Int = R.layout.dialog_avatar_edit_style

    override fun setupViews() {
        behavior.isDraggable = true
    }

    override fun setupListeners() {
        titleView = findViewById(R.id.tv_dms_page_title)
        recyclerView = findViewById(R.id.rv_list)
        confirmView = findViewById(R.id.btn_dms_confirm)

        // Adapter chọn style
        val adapterStyle = StyleSelection(ViewEnabledCallback(this))
        adapter = adapterStyle
        recyclerView?.adapter = adapterStyle

        // RecyclerView animator
        recyclerView?.itemAnimator = NoAnimationItemAnimator().apply {
            // A zero change duration makes selection toggles rebind instantly instead of
            // cross-fading.
            changeDuration = 0L
        }

        // PHÂN BIỆT 2 LOẠI → CHIA 3 SPAN CHO ITEM, BANNER = FULL
        recyclerView?.layoutManager = GridLayoutManager(
            context,
            3
        ).apply {
            spanSizeLookup = StyleSpanSizeLookup(this@StylePickerDialog)
        }

        // === DỮ LIỆU ===
        val items: MutableList<AvatarSelectStyleModelWrapper> = mutableListOf()

        // Selection is matched by styleId rather than by object identity, so a different instance
        // of the same style still shows as checked.
        val currentIds = selectedStyles.map { it.sourceModel.styleId }

        // 1. Thêm style
        styleList.forEach {
            val isChecked: Boolean = it.sourceModel.styleId in currentIds
            items += AvatarSelectStyleModelWrapper(
                avatarModel = it,
                isSelected = isChecked,
                viewType = 0,
                height = 0
            )
        }

        // Index đầu tiên
        items.add(0, AvatarSelectStyleModelWrapper(avatarModel = null, isSelected = false, viewType = 2, height = 0))

        // Phần tử cuối
        val marginTop: Int = ScreenUtils.dpToPx(hostActivity, 13f)
        // The trailing row carries 13dp converted to pixels as its height, which serves as bottom
        // spacing.
        items += AvatarSelectStyleModelWrapper(avatarModel = null, isSelected = false, viewType = 1, height = marginTop)

        // Submit
        adapter?.submitData(maxSelection, items)

        confirmView?.setOnClickListener(MultiActionClickListener(this, 1))
        setOnDismissListener(DialogDismissListener(this, 1))
    }

    companion object {
        const val DEFAULT_ID = 0
    }

    /** Hands the picker's result back to the paywall that opened it. */
    interface StyleSelectionListener {
        val outer: AIAvatarIapActivity
    }
}
