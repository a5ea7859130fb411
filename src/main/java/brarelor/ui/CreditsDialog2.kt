package brarelor.ui

import ai.photo.enhancer.photoclear.R

import app.device.setDebouncedClickListener
import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import ai.photo.enhancer.photoclear.brarelor.widght.CreditsSelectView
import app.points.CreditPack
import app.sheet.BaseBottomSheetDialog
import app.text2.CreditPackProvider
import fonts.FontResources

/**
 * 积分购买弹窗。
 *
 * 入料数据源：[CreditPackProvider]。
 */
class CreditsDialog2(
    override val activity: Activity,
    private val listener: CreditsListener,
) : BaseBottomSheetDialog(activity) {
    interface CreditsListener {
        fun onItemClicked(creditPack: CreditPack)

        /** 首次展示时应高亮的档位索引，默认第一档。 */
        fun getSelectedIndex(): Int = INITIAL_INDEX
    }

    override fun getLayoutRes(): Int = R.layout.dialog_secure_credits

    override fun initData() {}

    override fun setupListeners() {
        val packs = CreditPackProvider.load(activity)
        credits = packs
        // An index outside the loaded packs, including any index when the list is empty, falls
        // back to the first tier.
        selectedIndex = listener.getSelectedIndex().takeIf { it in packs.indices } ?: INITIAL_INDEX

        // Exactly four option views; the order here defines each tier index used by selection and
        // by the other view lists.
        optionViews =
                arrayListOf(
                        firstOption.value,
                        secondOption.value,
                        thirdOption.value,
                        fourthOption.value,
                )
        optionViews.forEachIndexed { index, view ->
            view.isClickable = true
            view.isFocusable = true
            view.setDebouncedClickListener { setSelectedIndex(index) }
        }
        // Runs before updateCredits, so highlight and fonts are applied even if the pack list is
        // empty.
        setSelectedIndex(selectedIndex)

        updateCredits()

        titleView.value?.setDebouncedClickListener { dismiss() }
        subTitle.value?.setDebouncedClickListener { dismiss() }
        btnAction.value?.setDebouncedClickListener {
            // Falls back to the first tier if the stored index is out of range; with no packs
            // loaded the tap does nothing and the dialog stays open.
            val index = selectedIndex.takeIf { it in optionViews.indices } ?: INITIAL_INDEX
            val pack = credits.getOrNull(index) ?: return@setDebouncedClickListener
            // The listener is called before dismiss, so it sees the chosen pack while the dialog
            // is still showing.
            listener.onItemClicked(pack)
            dismiss()
        }

        // 加载、空结果、错误态默认隐藏
        progress.value?.visibility = View.GONE
        emptyResult.value?.visibility = View.GONE
        errorView.value?.visibility = View.GONE
    }

    /**
     * Packs beyond the fourth have no views and are ignored; views without a pack keep their
     * layout text.
     */
    fun updateCredits() {
        for ((index, pack) in credits.withIndex()) {
            nameViews.value.getOrNull(index)?.let { (it as TextView).text = formatCount(pack.basePoints) }
            descriptionViews.value.getOrNull(index)?.let { (it as TextView).text = formatCount(pack.totalPoints) }
            countViews.value.getOrNull(index)?.let { (it as TextView).text = " +${pack.bonusPoints}" }
            // A ratio of zero or less leaves the percent view unchanged, so it keeps whatever text
            // it already had.
            if (pack.bonusRatio > 0) {
                percentViews.value.getOrNull(index)?.let {
                    it.text = activity.getString(R.string.page_subscribe_item_description_suffix, "${pack.bonusRatio}%")
                }
            }
        }

        // 价格文案（可选）：尽量用 provider 给的价格字段覆盖
        for ((index, plusView) in plusViews.value.withIndex()) {
            val pack = credits.getOrNull(index) ?: continue
            val textView = plusView as TextView
            // An empty price keeps the layout's text rather than blanking the view.
            pack.price.takeIf { it.isNotEmpty() }?.let { textView.text = it }
        }
    }

    fun setSelectedIndex(index: Int) {
        // Out-of-range indexes are ignored, including every index while optionViews is still
        // empty.
        if (index !in optionViews.indices) return
        selectedIndex = index
        optionViews.forEachIndexed { i, view ->
            view.setSelectedState(i == selectedIndex)
        }
        // The selected tier's percent text is bold and every other tier is regular, so switching
        // tiers restores the previous one.
        percentViews.value.forEachIndexed { i, view ->
            view?.typeface =
                FontResources.getFont(
                    activity,
                    if (i == selectedIndex) R.font.bold else R.font.regular,
                )
        }
    }

    /**
     * A null count is passed on to formatNumber, which decides how it is shown.
     */
    private fun formatCount(count: Int?): String {
        val locale = context.currentLocale()
        return count.formatNumber(locale = locale)
    }

    private val titleView = findViewByIdLazy<AppCompatTextView>(R.id.tv_title)
    private val subTitle = findViewByIdLazy<AppCompatTextView>(R.id.tv_sub)
    private val btnAction = findViewByIdLazy<AppCompatTextView>(R.id.btn_action)
    private val progress = findViewByIdLazy<View>(R.id.pb_loading)
    private val emptyResult = findViewByIdLazy<View>(R.id.tv_empty_result)
    private val errorView = findViewByIdLazy<View>(R.id.tv_error)
    private val nameViews = lazy { listOf<AppCompatTextView?>(findViewById(R.id.option_one_plus), findViewById(R.id.option_two_plus), findViewById(R.id.option_three_plus), findViewById(R.id.option_four_plus)) }
    private val descriptionViews = lazy { listOf<AppCompatTextView?>(findViewById(R.id.option_one_second), findViewById(R.id.option_two_second), findViewById(R.id.option_three_second), findViewById(R.id.option_four_second)) }
    private val percentViews = lazy { listOf<AppCompatTextView?>(findViewById(R.id.option_one_percent), findViewById(R.id.option_two_percent), findViewById(R.id.option_three_percent), findViewById(R.id.option_four_percent)) }
    private val plusViews = lazy { listOf<AppCompatTextView?>(findViewById(R.id.option_one_plus_count), findViewById(R.id.option_two_plus_count), findViewById(R.id.option_three_plus_count), findViewById(R.id.option_four_plus_count)) }
    private val countViews = lazy { listOf<AppCompatTextView?>(findViewById(R.id.option_one_plus_iap), findViewById(R.id.option_two_plus_iap), findViewById(R.id.option_three_plus_iap), findViewById(R.id.option_four_plus_iap)) }
    private val firstOption = findViewByIdLazy<CreditsSelectView>(R.id.option_one_star)
    private val secondOption = findViewByIdLazy<CreditsSelectView>(R.id.option_two_star)
    private val thirdOption = findViewByIdLazy<CreditsSelectView>(R.id.option_three_star)
    private val fourthOption = findViewByIdLazy<CreditsSelectView>(R.id.option_four_star)


    /**
     * Kept in range by setSelectedIndex; setupListeners also clamps it to the pack list.
     */
    private var selectedIndex: Int = INITIAL_INDEX

    /** Provider 返回的积分包列表（按档位顺序）。 */
    var credits: List<CreditPack> = emptyList()

    private var optionViews: List<CreditsSelectView> = emptyList()

    companion object {
        /** 默认初始选中档位索引（首次打开 / 缺省未指定时）。 */
        const val INITIAL_INDEX = 0

        // Builds the content at creation rather than waiting for show.
        fun create(activity: Activity, listener: CreditsListener): CreditsDialog2 {
            val dialog = CreditsDialog2(activity, listener)
            // Eager initialization of content
            dialog.initContent()
            return dialog
        }

        /** 清除 FLAG_SECURE 后展示弹窗。 */
        fun showUnsecured(dialog: CreditsDialog2) {
            // Must run before show so the window is not created with the secure flag.
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            dialog.show()
        }
    }
}
