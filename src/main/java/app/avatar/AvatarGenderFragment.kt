/*
 * Runs the avatar gender step. Three rows each select a gender option. The chosen option's
 * background view is shown, the previous one is hidden, and the choice is stored in
 * AvatarSelectViewModel as code 0, 1 or 2. initViews must run before setupViews, because
 * setupViews reads viewModel to restore a stored gender and to observe toastEvent. The first
 * selection enables the next button, which then hands off to AvatarGenderNextListener.
 */
package app.avatar

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.melvonor.AvatarSelectViewModel
import app.sheet.BaseFragment

class AvatarGenderFragment : BaseFragment() {

    /**
     * Stays null if the fragment has no host activity when initViews runs, and every later use of
     * it is null-checked.
     */
    var viewModel: AvatarSelectViewModel? = null
    var maleOption: GenderOption? = null
    var femaleOption: GenderOption? = null
    var otherOption: GenderOption? = null
    /**
     * Null until the first selectGender call, and compared by reference so that reselecting the
     * same row is skipped.
     */
    var selectedOption: GenderOption? = null
    var headerText: AppCompatTextView? = null
    var nextButton: AppCompatTextView? = null

    override fun getLayoutId(): Int = 2131558643

    override fun onShown(context: FragmentActivity) {
        super.onShown(context)
        // The show event is logged each time the page is shown.
        EventLogger.logEvent("avatar", "a_avatar_gender_show", debugEnabled = AnalyticsLogger.debugEnabled)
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
            // Uses the same key that ViewModelProvider builds for a plain get(Class), so any
            // fragment of this activity that asks for AvatarSelectViewModel this way receives this
            // same instance.
            viewModel = viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + key, modelClass.java)
        }
    }

    override fun setupViews(context: FragmentActivity) {
        // Initialize gender option views
        maleOption = GenderOption(0, requireViewById<View>(2131364286))
        // Codes 0, 1 and 2 match the vm.gender values that the restore block below and
        // ClickFunction map back to these options.
        femaleOption = GenderOption(1, requireViewById<View>(2131364318))
        otherOption = GenderOption(2, requireViewById<View>(2131364333))

        val rootView = requireViewById<View>(2131362767)
        rootView.setOnClickListener(AvatarGenderBackListener(this))

        headerText = requireViewById<AppCompatTextView>(2131364119)

        requireViewById<View>(2131362116).setOnClickListener(MaleRowListener(this))
        requireViewById<View>(2131362132).setOnClickListener(FemaleRowListener(this))
        requireViewById<View>(2131362138).setOnClickListener(OtherRowListener(this))

        // Next button
        val nextBtn = requireViewById<AppCompatTextView>(2131363772)
        nextButton = nextBtn
        nextBtn.setOnClickListener(AvatarGenderNextListener(this))

        // Apply gradient to header text (tagged with <b>)
        headerText?.let { headerView ->
            val fullText = getString(2131952907)
            val startIdx = fullText.indexOf("<b>")
            // The closing tag is searched in the tagged text, so 3 is subtracted for the removed
            // opening tag. For "Pick <b>your</b> style", start is 5 and "</b>" is at 12, so end is
            // 9, and the tag-free range 5..9 is "your".
            val endIdx = fullText.indexOf("</b>") - 3
            val cleanedText = fullText.replace("<b>", "")
            val pureText = cleanedText.replace("</b>", "")
            headerView.text = pureText
            headerView.invalidate()
            // Posted rather than run now because the runnable reads the view's layout to place the
            // gradient; a failure there leaves the plain text shown.
            headerView.post(GradientSpanRunnable(pureText, startIdx, endIdx, headerView, context))
        }

        // Restore previously selected gender
        viewModel?.let { vm ->
            if (vm.config != null) {
                // Restoring happens only when config is set; any other gender value leaves nothing
                // selected and the next button unchanged.
                when (vm.gender) {
                    0 -> maleOption?.let { selectGender(it) }
                    1 -> femaleOption?.let { selectGender(it) }
                    2 -> otherOption?.let { selectGender(it) }
                }
            }
        }

        // Observe toast event
        viewModel?.toastEvent?.let { event ->
            val handler = ClickFunction(this, 0)
            // Tied to the view lifecycle, so observation stops when the view is destroyed;
            // ClickFunction variant 0 reselects the stored gender, which at least re-enables the
            // next button.
            event.observe(viewLifecycleOwner) { handler.invoke(it) }
        }
    }

    fun selectGender(option: GenderOption) {
        // Enable next button
        if (nextButton?.isEnabled == false) {
            // This runs before the same-option check, so tapping the already selected row still
            // enables the button.
            nextButton?.isEnabled = true
        }

        // Don't change if same option already selected
        if (selectedOption == option) return

        // Swap visibility: hide old, show new
        selectedOption?.background?.visibility = View.GONE
        // On the first selection there is no previous option, so only the new background changes.
        option.background.visibility = View.VISIBLE
        selectedOption = option

        // Update view model and log
        viewModel?.let { vm ->
            vm.gender = option.genderCode
            // Events are logged only when the view model yields a label for the new code; the
            // first event name carries that label and the second counts all clicks.
            val genderLabel = vm.genderLabel()
            genderLabel?.let {
                val logKey = "a_avatar_gender_click_$it"
                EventLogger.logEvent("avatar", logKey, debugEnabled = AnalyticsLogger.debugEnabled)
                EventLogger.logEvent("avatar", "a_avatar_gender_click_all", debugEnabled = AnalyticsLogger.debugEnabled)
            }
        }
    }

    /**
     * Pairs a gender code with the view that is made visible while that option is selected.
     */
    inner class GenderOption(
        val genderCode: Int,
        val background: View
    )
}
