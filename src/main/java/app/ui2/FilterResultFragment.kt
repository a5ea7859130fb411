/*
 * Shows the result screen's style previews, two Lottie animations and its buttons. setupViews
 * collects two to four StyleItemHolder slots, wires the back and edit buttons and calls
 * refreshStyleItems. That method binds styles[i] to itemHolders[i] and stores each (styleId,
 * model) pair in the image tag for StyleClickHandler. onDestroyView empties the slots, so each
 * setupViews rebuilds them.
 */
package app.ui2

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.beautify.panel.SilentClickListener
import base.AppContext
import app.device.ScreenUtils
import app.device.setDebouncedClickListener
import app.media2.ImageLoader
import app.model2.FilterStencilData
import app.result.ui.ViewClickHandler
import app.sheet.BaseFragment
import app.util.hideAnimation
import app.util.showAnimation
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Priority

class FilterResultFragment : BaseFragment() {

    /**
     * This is assigned outside this class; while it is null, the back, show and style-click
     * handlers do nothing.
     */
    var activity: FilterResultActivity? = null
    var primaryAnimation: LottieAnimationView? = null
    var secondaryAnimation: LottieAnimationView? = null

    // Whether the views are set up
    var viewReady = false

    /**
     * Both animations are hidden when the fragment is hidden after the state change.
     */
    override fun onHiddenChanged(z: Boolean) {
        super.onHiddenChanged(z)
        if (isHidden) {
            primaryAnimation?.hideAnimation()
            secondaryAnimation?.hideAnimation()
        }
    }

    // Pairs of (styleId, model)
    val styles: ArrayList<Any> = ArrayList()

    // Holders of the style item views
    val itemHolders: ArrayList<StyleItemHolder> = ArrayList()


    override fun getLayoutId(): Int =
        if (AppContext.context?.let { ScreenUtils.isSmallScreen(it) } == true) {
            R.layout.view_preset_sheet
        } else {
            R.layout.view_preset_with_result
        }


    override fun initViews(activity: FragmentActivity) {

    }

    override fun setupViews(activity: FragmentActivity) {
        viewReady = true


        // Giving the loading overlay any click listener makes it clickable, so taps on it are
        // consumed instead of reaching the views beneath.
        requireViewById<View>(R.id.loadingContainer)
            .setOnClickListener(SilentClickListener())

        primaryAnimation = requireViewById(R.id.lottieAnimationPrimary)

        secondaryAnimation = requireViewById(R.id.lottieAnimationSecondary)

        val fImage: ImageView = requireViewById(R.id.imgFilter)
        val sImage: ImageView? = findViewOrNull(R.id.imgFilter2)
        val tImage: ImageView? = findViewOrNull(R.id.imgFilter3)


        // imgFilter2 and imgFilter3 are optional, so there are two to four holders. The fixed
        // positions 0 to 3 go to StyleClickHandler, while refreshStyleItems pairs styles with
        // holders by list index.
        itemHolders.add(
            StyleItemHolder(
                fImage,
                requireViewById(R.id.imgPro1),
                requireViewById(R.id.loaderView1),
                0
            )
        )
        itemHolders.add(
            StyleItemHolder(
                requireViewById(R.id.imgFilter1),
                requireViewById(R.id.imgPro2),
                requireViewById(R.id.loaderView2),
                1
            )
        )
        sImage?.let {
            itemHolders.add(
                StyleItemHolder(
                    it,
                    requireViewById(R.id.imgPro3),
                    requireViewById(R.id.loaderView3),
                    2
                )
            )
        }
        tImage?.let {
            itemHolders.add(
                StyleItemHolder(
                    it,
                    requireViewById(R.id.imgPro4),
                    requireViewById(R.id.loaderView4),
                    3
                )
            )
        }

        requireViewById<View>(R.id.btnBack)
            .setDebouncedClickListener(BackPressFunction(this))

        requireViewById<View>(R.id.btnEditImage).setDebouncedClickListener(
            ViewClickHandler(this, 1)
        )


        // Only layouts that contain imgFilter2 shrink mainContainer through LayoutAdjustRunnable,
        // which measures brandingAcceptBtn against the first image.
        sImage?.let {

            val image: View = requireViewById(R.id.brandingAcceptBtn)

            // Delay to calculate size after layout
            image.post(
                LayoutAdjustRunnable(image, fImage, this)
            )


        }
        refreshStyleItems()


    }


    /**
     * Rebind items to latest styles, hooking click and reloading images.
     */
    fun refreshStyleItems() {

        // Each entry must be a Pair<String, FilterStencilData>, because any other type makes the
        // cast throw. Styles beyond the number of holders are skipped, and an empty list leaves
        // every slot untouched.
        styles.forEachIndexed { index, it ->
            val nextStyle = it as Pair<String, FilterStencilData>
            (itemHolders.getOrNull(index))?.let { fSlot: StyleItemHolder ->
                val (styleName, nextModel) = nextStyle


                val imageUrl = nextModel.splitCoverPath
                fSlot.image.run {

                    // Clearing the old drawable makes StyleClickHandler treat the slot as not
                    // loaded, so it shows its toast until a new drawable is set.
                    setImageDrawable(null)
                    fSlot.loadingView.showAnimation()

                    // The load runs at low priority, with a StyleImageLoadListener built for this
                    // image, URL and slot.
                    ImageLoader.loadImage(
                        context,
                        imageUrl,
                        Priority.LOW,
                        null,
                        StyleImageLoadListener(this, imageUrl, fSlot)

                    )

                    fSlot.proBadge.isVisible = !nextModel.isAccessible()
                    // StyleClickHandler reads this tag back and ignores the click if the tag is
                    // not a (String, FilterStencilData) pair.
                    this.tag = Pair(styleName, nextModel)
                    setDebouncedClickListener(
                        StyleClickHandler(this, this@FilterResultFragment, fSlot.position)
                    )


                }


            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, refreshStyleItems binds nothing, because every getOrNull lookup on the
        // emptied list returns null. Clearing also stops a later setupViews from appending
        // duplicate holders.
        viewReady = false
        itemHolders.clear()
    }

    inner class StyleItemHolder(
        val image: ImageView,
        val proBadge: View,
        val loadingView: LottieAnimationView,
        val position: Int
    )

}
