/*
 * Handles a tap on a chip: it makes that chip the selected one and passes the adapter's selected
 * ratio to its callback.
 */
package app.editor.model;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ToggleClickListener implements View.OnClickListener {

    public final ChipAdapter.ToggleViewHolder holder;
    public final ChipAdapter adapter;

    public ToggleClickListener(ChipAdapter.ToggleViewHolder holder, ChipAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        int pos = holder.getBindingAdapterPosition();
        // Skips holders that are no longer bound to an adapter position.
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        ChipAdapter adapter = this.adapter;
        // Tapping the chip that is already selected does nothing.
        if (adapter.getSelectedIndex() != pos) {
            adapter.setSelectedIndex(pos);
            // The ratio is read after the index is set, so it belongs to the chip just tapped.
            adapter.getOnTemplateClick().invoke(adapter.getSelectedRatio());
            adapter.notifyDataSetChanged();
        }
    }
}
