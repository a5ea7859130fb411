/*
 * Binds the entries of items into horizontally arranged template rows. Each row shows either a
 * Lottie animation or a static icon, an optional hot/new badge, a name, and spacer views chosen by
 * position. A row click passes its entity to the FragmentRef listener. items is a public mutable
 * list, and nothing here calls a notify method, so code that changes it must notify the adapter.
 */
package app.facetemplate

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.view.AutoMirrorLottieView
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.home.AiToolsEntity
import app.home.FragmentRef
import ui.drawing.e
import ui.drawing.i

class TemplateAdapter constructor(private val listener: FragmentRef) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null entries are allowed. Binding returns early for them, so such a row keeps whatever it
     * last showed.
     */
    val items = ArrayList<AiToolsEntity?>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BaseHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.face_template_item_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("RestrictedApi")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BaseHolder
        val item = items.getOrNull(position) ?: return
        // Every child is looked up by id and treated as possibly absent, so each later use is
        // null-safe.
        val ivIcon = holder.getView(R.id.iv_icon) as AppCompatImageView?
        val ivType = holder.getView(R.id.iv_type) as AppCompatImageView?
        val lavIcon = holder.getView(R.id.lav_icon) as AutoMirrorLottieView?
        val tvName = holder.getView(R.id.tv_name) as AppCompatTextView?
        if (item.toolsType == 8) {
            // toolsType 8 uses the Lottie view. INVISIBLE keeps the image's space in the layout so
            // the row does not shift.
            ivIcon?.visibility = View.INVISIBLE
            lavIcon?.visibility = View.VISIBLE
            lavIcon?.i()
        } else {
            // On the static-icon path, e() is called on the Lottie view before it is hidden; for
            // type 8, i() is called after it is shown.
            lavIcon?.e()
            lavIcon?.visibility = View.INVISIBLE
            ivIcon?.visibility = View.VISIBLE
            ivIcon?.setImageResource(item.iconRes)
        }

        val type = item.iconType
        // Only iconType 3 (hot) and 2 (new) show a badge; other types hide it and set resource 0.
        ivType?.visibility = if (type == 3 || type == 2) View.VISIBLE else View.GONE
        ivType?.setImageResource(
            when(type) {
                3 -> R.drawable.material3_ic_hot
                2 -> R.drawable.material3_ic_new
                else -> 0
            })
        tvName?.setText(holder.itemView.context.getString(item.nameRes))
        val spaceLeft = holder.getView(R.id.space_left) as Space?
        val spaceCenter = holder.getView(R.id.space_center) as Space?
        val spaceRight = holder.getView(R.id.space_right) as Space?
        if (position == 0) {
            // The first row shows the left and center spacers, the last row only the right one,
            // and middle rows only the center one. With a single item, the first-row branch wins,
            // so the right spacer stays hidden.
            spaceLeft?.visibility = View.VISIBLE
            spaceCenter?.visibility = View.VISIBLE
            spaceRight?.visibility = View.GONE
        } else if (position == items.size - 1) {
            spaceLeft?.visibility = View.GONE
            spaceCenter?.visibility = View.GONE
            spaceRight?.visibility = View.VISIBLE
        } else {
            spaceLeft?.visibility = View.GONE
            spaceCenter?.visibility = View.VISIBLE
            spaceRight?.visibility = View.GONE
        }
        // The listener is replaced on every bind, so a recycled row always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener {
            listener.onItemClick(item)
        }
    }
}
