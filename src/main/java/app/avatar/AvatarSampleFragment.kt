/*
 * Runs the avatar sample step. It gets AvatarSelectViewModel from the activity under the default
 * key, fills a formatted line of text, and wires two click targets that raise view model events.
 * initViews must precede setupViews for those clicks to reach the model. Without a host activity,
 * viewModel stays null and both clicks do nothing. The title text is applied later by a posted
 * SampleTextRunnable.
 */
package app.avatar

import app.upload.PopupKeyFactory
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.melvonor.AvatarSelectViewModel
import app.sheet.BaseFragment
import log.LogUtil

class AvatarSampleFragment : BaseFragment() {

    var viewModel: AvatarSelectViewModel? = null
    var headerText: AppCompatTextView? = null

    override fun getLayoutId(): Int = 2131558647

    override fun onShown(context: FragmentActivity) {
        super.onShown(context)
        EventLogger.logEvent("avatar", "a_avatar_sample_show", debugEnabled = AnalyticsLogger.debugEnabled)
    }

    override fun initViews(context: FragmentActivity) {
        val host = activity
        if (host != null) {
            val store = host.viewModelStore
            val factory = host.defaultViewModelProviderFactory
            val extras = host.defaultViewModelCreationExtras
            val viewModelProvider = ViewModelProvider(store, factory, extras)
            val modelClass = AvatarSelectViewModel::class
            val key = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            viewModel = viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + key, modelClass.java)
        }
    }

    override fun setupViews(context: FragmentActivity) {
        // headerText - main title
        val title = requireViewById<AppCompatTextView>(2131364110)
        headerText = title

        // subText - formatted with "8" and "15"
        val subText = requireViewById<AppCompatTextView>(2131363772)
        subText.text = getString(2131952915, "8", "15")

        // backButton -> errorEvent
        requireViewById<View>(2131362767).setOnClickListener(IapClickListener(this, 0))

        // mainButton -> navigateEvent
        requireViewById<View>(2131363772).setOnClickListener(ItemClickListener(this, 0))

        // Apply sample title
        val titleView = headerText
        if (titleView != null) {
            val formattedTitle = PopupKeyFactory.join(" ", getString(2131951675))
            // The catch covers only the posting; an exception thrown later inside
            // SampleTextRunnable.run happens on the main thread outside this block.
            try {
                titleView.post(SampleTextRunnable(titleView, context, formattedTitle))
            } catch (e: Throwable) {
                LogUtil.logError("srfsis", e)
            }
        }
    }
}
