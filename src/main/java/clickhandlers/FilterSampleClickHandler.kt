/*
 * A click on a filter sample logs the click. Only if a non-empty title and options were both
 * captured does it open the photo list with the filter data and close this screen. The InMobi
 * callback passes the captured loader, listener and meta info, with the native ad, to Jc_2.a and
 * returns its result.
 */
package clickhandlers

import ai.photo.enhancer.photoclear.filters.a_select.FiltersRuleActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import app.analytics.EventLogger
import android.view.View
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Jc_2
import com.inmobi.media.de_2
import app.home.FiltersProcessData
import app.home.ProcessData
import app.stencil.FilterOptions
import app.avatar.repo.AnalyticsLogger

/**
 * 点击事件处理器：风格样例切换点击
 */
internal class FilterSampleClickHandler(
    private val `$filterTitle`: String?,
    private val `$options`: FilterOptions?,
    private val `this$0`: FiltersRuleActivity,
) : Function1<View, Unit> {
    override fun invoke(it: View) {
        EventLogger.logEvent(
            "filters",
            "a_filters_sample_click",
            AnalyticsLogger
        )
        val filterTitle = `$filterTitle`
        // The event above is logged even when the title or options are missing; in that case the
        // screen stays open.
        if (!filterTitle.isNullOrEmpty()) {
            val options = `$options`
            if (options != null) {
                SelectPhotoActivity.Launcher.startPhotoList(
                    `this$0`,
                    11431230,
                    ProcessData(
                        filtersProcessData = FiltersProcessData(filterTitle, options, null, null),
                    ),
                    12,
                )
                `this$0`.finish()
            }
        }
    }
}

/**
 * InMobi 原生广告回调：交给加载器处理
 */
internal class InMobiNativeHandler(
    private val loader: Jc_2,
    private val listener: de_2,
    private val info: AdMetaInfo,
) : Function1<InMobiNative, Any?> {
    override fun invoke(nativeAd: InMobiNative): Any? =
        Jc_2.a(loader, listener, info, nativeAd)
}
