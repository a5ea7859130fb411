/*
 * Lists templates with a title and an animated cover and calls onTemplateClick with the bound
 * template when a row is tapped; setTemplates replaces the whole list. On bind, the cover loads
 * only the template's model image on low-memory devices and both the model and effect images
 * otherwise. The low-memory check runs once per adapter and is cached in cachedAnimEnabled.
 * Holders created on other devices register with one shared CoverAnimator.
 */
package app.editor.model

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.brarelor.widght.coveranim.CoverAnimator
import ai.photo.enhancer.photoclear.brarelor.widght.coveranim.TemplateCoverAnimView
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.cover.animation.CoverBitmapCallback
import app.cover.animation.CoverFrameCallback
import app.cover.animation.DispatchFunction1
import app.device.setDebouncedClickListener
import app.helper.DeviceCheck
import app.model2.BrareLorTemplateBean
import app.ui.action.MultiActionLambda
import app.ui.action.ShareActionLambda
import com.airbnb.lottie.LottieAnimationView

/**
 * useLargeLayout picks the big or the normal row layout for every holder.
 */
class TemplateAdapter2(
    val useLargeLayout: Boolean,
    val onTemplateClick: (BrareLorTemplateBean) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val templates = ArrayList<BrareLorTemplateBean>()

    @SuppressLint("NotifyDataSetChanged")
    fun setTemplates(newData: List<BrareLorTemplateBean>) {
        templates.clear()
        templates.addAll(newData)

        SharedInstance.getInstance()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
            return templates.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val myHolder = holder as TemplateHolder
        val item = templates.getOrNull(position)
        if (item != null) {
            myHolder.titleView.text = item.name
            myHolder.animationView.visibility = View.VISIBLE
            // The listener captures this bind's item, so a recycled row reports the template it
            // now shows.
            holder.itemView.setDebouncedClickListener {
                    onTemplateClick(item)
            }
            SharedInstance.getInstance()
            // 低内存设备只加载静态 model 图，否则同时加载 model 与 effect
            val context = myHolder.itemView.context
            // cachedAnimEnabled holds the low-memory result; null means the device has not been
            // asked yet, and after the first answer DeviceCheck is skipped.
            val isLowMem = cachedAnimEnabled ?: DeviceCheck.isLowMemory(context).also { cachedAnimEnabled = it }
            if (isLowMem) {
                // Both images live under a path keyed by item.id, with the fixed file names
                // model.webp and effect.webp.
                val modelUrl = "https://resource.example/appself/ai.photo.enhancer.photoclear/ai_editor/template/resource/${item.id}/model.webp"
                val callback = MultiActionLambda(myHolder, 2)
                // beginLoad gets false and secondReady is set by hand because no second image is
                // requested on this path; only the model image fills firstTarget.
                val go = myHolder.coverView.beginLoad(false, callback)
                myHolder.coverView.secondReady = true
                myHolder.coverView.firstTarget = myHolder.coverView.loadImage(modelUrl, CoverBitmapCallback(myHolder.coverView, go))
            } else {
                val modelUrl = "https://resource.example/appself/ai.photo.enhancer.photoclear/ai_editor/template/resource/${item.id}/model.webp"
                val effectUrl = "https://resource.example/appself/ai.photo.enhancer.photoclear/ai_editor/template/resource/${item.id}/effect.webp"
                val callback = ShareActionLambda(myHolder, 2)
                // Both loads share the one go handle from beginLoad(true, ...): the model image
                // goes to firstTarget and the effect image to secondTarget.
                val go = myHolder.coverView.beginLoad(true, callback)
                myHolder.coverView.firstTarget = myHolder.coverView.loadImage(modelUrl, CoverFrameCallback(myHolder.coverView, go))
                myHolder.coverView.secondTarget = myHolder.coverView.loadImage(effectUrl, DispatchFunction1(go, 0, myHolder.coverView))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutId = if (useLargeLayout) R.layout.brarelor_adapter_template_big else R.layout.brarelor_adapter_template
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        val holder = TemplateHolder(view)
        val context = parent.context
        val isLowMem = cachedAnimEnabled ?: DeviceCheck.isLowMemory(context).also { cachedAnimEnabled = it }
        // Only holders on devices that are not low on memory join coverTrigger; low-memory rows
        // never register.
        if (!isLowMem) {
            holder.coverView.registerListener(coverTrigger)
        }
        return holder
    }

    class TemplateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val animationView: LottieAnimationView = itemView.findViewById(R.id.animationView)
        val coverView: TemplateCoverAnimView = itemView.findViewById(R.id.templateCoverView)
        val titleView: AppCompatTextView = itemView.findViewById(R.id.item_title)
    }
    /**
     * One animator for the whole adapter, passed to every cover view that registers.
     */
    val coverTrigger = CoverAnimator()
    var cachedAnimEnabled: Boolean? = null
}
