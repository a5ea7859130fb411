/*
 * Turns a loaded native ad into a view for the slot's callback. It inflates the slot's ad layout,
 * fills icon, logo, title, description and button from the ad data, and registers these views with
 * the ad for interaction. It then wraps the result in the slot's container layout and reports it
 * as loaded. An exception or missing ad data is reported as a failure instead, and load errors are
 * handled on the UI thread.
 */
package ads.pangle.reward

import ai.photo.enhancer.photoclear.R

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ad.model.AdError2
import ad.model.AdEventInfo
import app.iap.ErrorReporter
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener
import image.ImageLoader
import logging.Logger

class NativeAdLoader(
    private val owner: NativeSlot,
    private val context: Context,
    private val activity: BaseActivity
) : PAGNativeAdLoadListener {
    override fun onAdLoaded(pagNativeAd: PAGNativeAd) {
        // The ad is stored before the view is built, so the registerViewForInteraction call below
        // acts on this ad.
        owner.nativeAd = pagNativeAd
        Logger.getInstance().log(owner.tag + ":onAdLoaded")
        // With no callback set, the ad is only stored and logged, and no view is built.
        owner.callback?.let { callback ->
            var adView: View? = null
            val mContext = activity.applicationContext
            try {
                owner.nativeAd?.nativeAdData?.let {
                    // The layout is inflated with no parent, so layout attributes on its root are
                    // not applied.
                    val content: ViewGroup =
                        LayoutInflater.from(mContext).inflate(owner.adLayoutId, null) as ViewGroup

                    val icon_view = content.findViewById<ImageView>(R.id.banner_icon_view)
                    val content_layout = content.findViewById<LinearLayout>(R.id.content_layout)
                    // IconLoadCallback sets the bitmap or hides icon_view when the load finishes.
                    ImageLoader.load(
                        activity,
                        it.icon.imageUrl,
                        IconLoadCallback(owner, icon_view)
                    )
                    val app_info = it.adLogoView
                    // The logo replaces whatever content_layout held; without a logo view,
                    // content_layout keeps its inflated visibility and children.
                    app_info?.let {
                        content_layout.visibility = View.VISIBLE
                        content_layout.removeAllViews()
                        content_layout.addView(app_info)
                    }
                    val title_view = content.findViewById<TextView>(R.id.title_view)
                    title_view.text = it.title
                    val desc_view = content.findViewById<TextView>(R.id.desc_view)
                    desc_view.text = it.description
                    val action_btn = content.findViewById<Button>(R.id.action_btn)
                    action_btn.text = it.buttonText
                    // All four views are registered as creative views, but only the action button
                    // is passed as a click view.
                    val creative_views: MutableList<View> = ArrayList()
                    creative_views.add(title_view)
                    creative_views.add(desc_view)
                    creative_views.add(action_btn)
                    creative_views.add(icon_view)
                    val click_views: MutableList<View> = ArrayList()
                    click_views.add(action_btn)
                    owner.nativeAd?.registerViewForInteraction(
                        content, creative_views, click_views, null,
                        NativeInteractionListener(mContext, owner)
                    )
                    val custom_view =
                        LayoutInflater.from(activity).inflate(owner.containerLayoutId, null)
                    // The container layout must contain a LinearLayout with id content_view;
                    // otherwise the lookup yields null, addView throws, and the catch reports the
                    // failure.
                    custom_view.findViewById<LinearLayout>(R.id.content_view).addView(content)
                    adView = custom_view
                }
            } catch (t: Throwable) {
                ErrorReporter.report(t)
                // A throw partway through leaves adView null; the failure is reported here and the
                // null branch below is skipped.
                owner.callback?.onAdFailed(mContext, AdError2(owner.tag + ":getAdView exception " + t.message + "}"))
                return@let
            }
            // adView stays null when nativeAdData is null; the callback is then told the load
            // failed.
            adView?.let {
                callback.onAdLoaded(activity, it, AdEventInfo("PG", "NB", owner.adId))
            } ?: run {
                callback.onAdFailed(context, AdError2(owner.tag + ":getAdView return null"))
            }
        }
    }

    override fun onError(code: Int, message: String) {
        // Error handling runs on the activity's UI thread through NativeErrorTask.
        activity.runOnUiThread(NativeErrorTask(owner, context, code, message))
    }
}
