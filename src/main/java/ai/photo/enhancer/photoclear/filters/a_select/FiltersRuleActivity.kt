/*
 * Shows a sample screen for one filter: initView reads the cover id and options from the intent
 * extras, puts the cover id in the title, and wires the try and close buttons to their click
 * handlers before logging a show event. Navigator builds the intent to RFiltersRule with the same
 * extra keys, and Starter only forwards to Navigator.
 */
package ai.photo.enhancer.photoclear.filters.a_select

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RFiltersRule
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.EventLogger
import app.stencil.FilterOptions
import clickhandlers.FilterSampleClickHandler
import clickhandlers.SampleCloseHandler
import java.io.Serializable

/**
 * Shows how a filter works before the user picks a photo for it (behind RFiltersRule). Extras:
 * "efr_cid" the filter's cover id, "efr_opt" its options. "Try" opens the photo list for the
 * filter; close just leaves.
 */
open class FiltersRuleActivity : BaseActivity() {

    var coverId: String? = null
    var options: FilterOptions? = null

    override fun getLayoutId(): Int = R.layout.screens_filters_rule

    override fun initView() {
        coverId = intent.getStringExtra(EXTRA_COVER_ID)
        // The `as?` cast leaves options null when the extra is missing or is not a FilterOptions.
        @Suppress("DEPRECATION")
        options = intent.getSerializableExtra(EXTRA_OPTIONS) as? FilterOptions
        // With no cover id the title is left empty instead of showing "null".
        findViewById<AppCompatTextView>(R.id.screens_rule_title)?.text = coverId ?: ""
        findViewById<View>(R.id.screens_rule_try)?.setOnClickListener {
            FilterSampleClickHandler(coverId, options, this).invoke(it)
        }
        findViewById<View>(R.id.screens_rule_close)?.setOnClickListener { SampleCloseHandler(this).invoke(it) }
        EventLogger.logEvent("filters", "a_filters_sample_show")
    }

    object Navigator {
        @JvmStatic
        fun open(activity: Activity, coverId: String?, options: FilterOptions?) {
            val intent = Intent(activity, RFiltersRule::class.java)
                .putExtra(EXTRA_COVER_ID, coverId)
            // Null options are not put in the intent, so initView then reads null.
            if (options != null) intent.putExtra(EXTRA_OPTIONS, options as Serializable)
            activity.startActivity(intent)
        }
    }

    object Starter {
        @JvmStatic
        fun start(activity: Activity, cardId: String?, options: FilterOptions?) = Navigator.open(activity, cardId, options)
    }

    companion object {
        /**
         * Navigator writes these keys and initView reads them back, so both sides must keep the
         * same strings.
         */
        const val EXTRA_COVER_ID = "efr_cid"
        const val EXTRA_OPTIONS = "efr_opt"

        @JvmField
        val NONE = 0
    }
}
