/*
 * Installs a new TitledPhotoAdapter filled from the dialog's data list when invoked, using the
 * item width and minimum text size known at that moment.
 */
package avatar

import app.ui.misc.TitledPhotoAdapter
import androidx.recyclerview.widget.RecyclerView
import log.Logger

class ApplyAdapterAction(
    private val recyclerView: RecyclerView,
    private val childWidth: Int,
    private val dialog: AvatarDetectDialog
) : Function0<Unit>
{
    override fun invoke() : Unit
    {
        // Both values are read when this runs, not when the action is built.
        val adapter = TitledPhotoAdapter(childWidth, dialog.minTextSize)
        val list = dialog.dataList
        val holder = adapter.items
        holder.clear()
        holder.addAll(list)
        adapter.notifyDataSetChanged()
        recyclerView.adapter = adapter
        Logger.logWithTag("NotSuitMeasure", "minTextSize:" + dialog.minTextSize)
    }
}
