package app.home

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ai.photo.enhancer.photoclear.R
import app.facetemplate.AdapterRefHolder
import app.facetemplate.ItemClickDispatcher
import app.facetemplate.StyleCardAdapter
import app.facetemplate.ToolNameAdapter

/**
 * The rows of the home page (HomeFragment.homeItems). The tools row (type 13) lists its tools side
 * by side through ToolNameAdapter, a style row (type 12) its style cards through StyleCardAdapter,
 * whose taps go through the home's ItemClickDispatcher; rows whose holders are not joined yet take no space.
 */
class HomeListAdapter(private val refs: AdapterRefHolder) :
    ListAdapter<Any, RecyclerView.ViewHolder>(RowDiff()) {

    override fun getItemViewType(position: Int): Int = (getItem(position) as? HomeEntity)?.itemType ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rowAdapter: RecyclerView.Adapter<*> = when (viewType) {
            13 -> ToolNameAdapter(refs)
            12 -> StyleCardAdapter(ItemClickDispatcher(refs.flags), parent.resources.getDimensionPixelSize(R.dimen.home_style_item_width), false)
            else -> return RowHolder(View(parent.context))
        }
        val tools = RecyclerView(parent.context)
        tools.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tools.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        tools.adapter = rowAdapter
        return RowHolder(tools)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val rowAdapter = (holder.itemView as? RecyclerView)?.adapter
        when (val row = getItem(position)) {
            is HomeAllToolsHorizontalEntity -> (rowAdapter as ToolNameAdapter).items.apply { clear(); addAll(row.dataList) }
            is HomeMutStyleEntity -> (rowAdapter as StyleCardAdapter).items.apply { clear(); addAll(row.data.dataList) }
            else -> return
        }
        rowAdapter.notifyDataSetChanged()
    }

    private class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    /** Rows of one kind are the same row; equal entities need no rebind. */
    private class RowDiff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem.javaClass == newItem.javaClass

        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }
}
