/*
 * Binds the crop-ratio options into a RecyclerView, with each row showing an icon, a label and a
 * background that reflect whether the option is selected. Rows are inflated in onCreateViewHolder
 * and filled in onBindViewHolder. Binding also attaches a CropOptionClickListener that carries the
 * row position. That listener flips the selection flags in cropRatioOptions and calls
 * notifyDataSetChanged, so each bind re-reads the flags.
 */
package melrono

import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

class CropRatioAdapter(
    private val context: PhotoCropActivity,
    val cropRatioOptions: ArrayList<CropRatioOption?>,
    val listener: PhotoCropActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val selectedColor: Int
    private val unselectedColor: Int
    private val selectedTypeface: Typeface?
    private val normalTypeface: Typeface?

    init {
        // -0x1 is the ARGB int with every bit set, which is opaque white, used for the selected
        // label.
        this.selectedColor = -0x1
        this.unselectedColor = context.getResources().getColor(2131099963, null)
        this.selectedTypeface = ResourcesCompat.getFont(context, 2131296257)
        this.normalTypeface = ResourcesCompat.getFont(context, 2131296259)
    }

    override fun getItemCount(): Int {
        return this.cropRatioOptions.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CropRatioViewHolder) {
            val adapter = this.cropRatioOptions.get(position)!!

            val viewHolder = holder.icon
            val t = adapter.spanCount
            val i = adapter.ratioType
            val icondId: Int

            // spanCount picks the icon: 10 (the default from the one-argument CropRatioOption
            // constructor) and any unlisted value use the light icon at ratioType, while 11 and 12
            // use fixed icons whatever the ratioType.
            when (t) {
                10 -> icondId = CropRatioOption.lightIcons[i]
                11 -> icondId = 2131231300
                12 -> icondId = 2131231301
                else -> {
                    icondId = CropRatioOption.lightIcons[i]
                }
            }
            viewHolder.setImageResource(icondId)
            // labelIds is also indexed by ratioType, so labelIds, lightIcons and cropRatios must
            // stay parallel in order.
            val textId = CropRatioOption.labelIds[adapter.ratioType]
            val labelView = holder.label
            labelView.setText(textId)
            val isSelected = adapter.selected
            val backgroundView = holder.background
            if (isSelected) {
                backgroundView.setBackgroundResource(2131232071)
                labelView.setTextColor(this.selectedColor)
                labelView.setTypeface(this.selectedTypeface)
            } else {
                backgroundView.setBackgroundResource(2131232072)
                labelView.setTextColor(this.unselectedColor)
                labelView.setTypeface(this.normalTypeface)
            }

            // A new listener is made on each bind, so the position it captures matches the row
            // currently shown.
            val onClickListener = CropOptionClickListener(this, adapter, position)
            holder.itemView.setOnClickListener(onClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(this.context).inflate(2131558682, parent, false)!!
        return CropRatioViewHolder(view)
    }



    /**
     * Looks up the three child views once per holder, so binding makes no findViewById calls.
     */
    class CropRatioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val background: View = view.findViewById<View>(2131364266)
        val icon: AppCompatImageView = view.findViewById<AppCompatImageView>(2131362507)
        val label: AppCompatTextView = view.findViewById<AppCompatTextView>(2131363785)
    }
}
