/*
 * Plays a Lottie progress animation under a three-second loading message. When the animation ends,
 * it opens the purchase page that IapActivity.resolveActivityClass picks for the "e_i" index and
 * passes the index and the "edi_first_log_origin" id on as "ei_flo". It then finishes itself.
 * Launches flagged "edi_is_from_debug" stay on this screen, and only those can be left with back.
 */
package ai.photo.enhancer.photoclear.pages.d_iap

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import app.ext.fastLazy
import com.airbnb.lottie.LottieAnimationView

open class IapLoadingActivity : BaseActivity() {

    private val progressAnimationView by viewById<LottieAnimationView>(R.id.lottie_avatar_progress)

    private val loadingTextView by viewById<AppCompatTextView>(R.id.tv)

    // Index of the purchase page that is opened after loading
    private val pageIndex by fastLazy { intent.getIntExtra("e_i", 0) }

    override fun getLayoutId(): Int {
        return R.layout.glunch
    }

    /**
     * Empty: all setup happens in applyEdgeToEdge.
     */
    override fun initView() {

    }

    override fun applyEdgeToEdge() {
        super.applyEdgeToEdge()
        loadingTextView?.let {
            it.text = getString(R.string.loading_page_in_seconds, "3")
        }
        // If the animation view is absent, no listener is added and the next page never opens.
        progressAnimationView?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                if(intent.getBooleanExtra("edi_is_from_debug",false)){
                    return
                }
                val originId = intent.getIntExtra("edi_first_log_origin",DEFAULT_ORIGIN_ID)
                val targetIndex = pageIndex
                startActivity(Intent(this@IapLoadingActivity,IapActivity.resolveActivityClass(this@IapLoadingActivity,targetIndex)).apply {
                    putExtra("e_i",targetIndex)
                    putExtra("ei_flo",originId)
                })
                // Finished so that back from the purchase page does not return here.
                finish()
            }
        })

    }

    override fun onBackPressed() {
        if(intent.getBooleanExtra("edi_is_from_debug",false)){
            super.onBackPressed()
        }
    }

    companion object{
        const val DEFAULT_ORIGIN_ID: Int = 0
    }

}
