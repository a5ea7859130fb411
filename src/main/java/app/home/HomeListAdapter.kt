package app.home

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.facetemplate.AdapterRefHolder
import app.facetemplate.ToolNameAdapter

/**
 * The rows of the home page (HomeFragment.homeItems). The tools row (type 13) lists its tools side
 * by side through ToolNameAdapter; rows whose holders are not joined yet take no space.
 */
class HomeListAdapter(private val refs: AdapterRefHolder) :
    ListAdapter<Any, RecyclerView.ViewHolder>(RowDiff()) {

    override fun getItemViewType(position: Int): Int = (getItem(position) as? HomeEntity)?.itemType ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != 13) return RowHolder(View(parent.context))
        val tools = RecyclerView(parent.context)
        tools.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tools.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        tools.adapter = ToolNameAdapter(refs)
        return RowHolder(tools)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = getItem(position) as? HomeAllToolsHorizontalEntity ?: return
        val tools = (holder.itemView as RecyclerView).adapter as ToolNameAdapter
        tools.items.clear()
        tools.items.addAll(row.dataList)
        tools.notifyDataSetChanged()
    }

    private class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    /** Rows of one kind are the same row; equal entities need no rebind. */
    private class RowDiff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem.javaClass == newItem.javaClass

        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }
}
