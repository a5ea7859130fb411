/*
 * Holds one untyped object and serves as several callbacks, with each method casting that object
 * to the type it needs. The bitmap and face methods treat it as an AiVideoCutPhotoActivity and
 * update that activity's loading animation and video-cut view. onPaidEvent treats it as an
 * AppOpenSlot and forwards the ad revenue to AdEventReporter. An instance therefore works only
 * through the methods that match the object it was built with.
 */
package app.rewardad

import ai.photo.enhancer.photoclear.video.a_select.AiVideoCutPhotoActivity
import android.graphics.Bitmap
import app.animation2.SetPhotoPathCoroutine
import app.feedback.dialog.ImageCheckCallback
import app.feedback.dialog.ImageCheckDialog
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

class AdPaidEventListener(val onPaidEvent: Any) : OnPaidEventListener {

    fun onBitmapResult(bitmap: Bitmap?) {
        val i = onPaidEvent as AiVideoCutPhotoActivity

        val loadingAnimation = i.loadingAnimation
        // 8 is View.GONE, so the loading indicator is hidden even when no bitmap arrived.
        loadingAnimation?.setVisibility(8)
        if (bitmap != null) {
            val videoCutView = i.videoCutView
            videoCutView?.setBitmap(bitmap, true)
        }

        // The check dialog is created and shown after every result, including a null bitmap.
        val instanceWithParam =
            ImageCheckDialog.Companion.createWithParam(i, ImageCheckCallback(i), 110)
        instanceWithParam.show()
    }

    fun onFaceResult(bitmap: Bitmap, faceRects: ArrayList<Any>?) {
        val i = onPaidEvent as AiVideoCutPhotoActivity
        val videoCutView = i.videoCutView
        videoCutView?.let {

            // Runs only when the activity has a video-cut view, which is passed into
            // SetPhotoPathCoroutine.
            Lf.g_2.c(Lf.n0_2.a, Sf.b_2.c,
                null, SetPhotoPathCoroutine(it, null), 2)
        }
        val videoCutView2 = i.videoCutView
        if (videoCutView2 != null) {
            // The second argument is true only when the selected item exists and is of the default
            // type.
            videoCutView2.setBitmap(bitmap, i.selectedItem?.isDefaultType() == true)
        }
        // Face data is applied only for a non-empty list and a selected item that is not of the
        // default type. A null list or a default item skips it.
        if (faceRects?.isEmpty() == false && i.selectedItem?.isDefaultType() != true) {
            val videoCutView3 = i.videoCutView
            if (videoCutView3 != null) {
                videoCutView3.setFaceData(faceRects)
            }
        }
        i.loadingAnimation?.setVisibility(8)
    }


    override fun onPaidEvent(value: AdValue) {
        val openAd: AppOpenSlot = onPaidEvent as AppOpenSlot
        // An ad without response info reports an empty adapter class name; the label is always
        // "AdmobOpenAd".
        AdEventReporter.reportPaidEvent(
            openAd.context,
            value,
            openAd.listener.adUnitId,
            if (openAd.listener.ad.responseInfo != null) openAd.listener.ad.responseInfo
                .mediationAdapterClassName else "",
            "AdmobOpenAd",
            openAd.listener.placement
        )
    }

}
