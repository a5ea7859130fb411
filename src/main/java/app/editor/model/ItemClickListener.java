/*
 * Handles a tap on a template row: it selects that row in the adapter, passes its template to the
 * click callback, then redraws the list.
 */
package app.editor.model;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemClickListener implements View.OnClickListener {

    public final TemplateAdapter.TemplateViewHolder holder;
    public final TemplateAdapter adapter;

    public ItemClickListener(TemplateAdapter.TemplateViewHolder holder, TemplateAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        int pos = holder.getBindingAdapterPosition();
        TemplateAdapter adapter = this.adapter;
        // Ignores holders that are no longer bound, as well as taps on the row that is already
        // selected. The callback therefore fires only when the selection actually changes.
        if (pos == RecyclerView.NO_POSITION || adapter.getSelectedIndex() == pos) return;
        // The index is set before the callback runs, so the callback already sees the new
        // selection.
        adapter.setSelectedIndex(pos);
        adapter.getOnTemplateClick().invoke(adapter.getTemplates().get(pos));
        // A full refresh redraws both the row that was selected before and the newly selected one.
        adapter.notifyDataSetChanged();
    }
}
