/*
 * Passes a tap on a child row to the adapter's prompt-click callback, together with the holder's
 * binding position and the template item bound to it.
 */
package app.editor.model;

import android.view.View;

import app.model2.BrareLorTemplateBean;

public final class ChildClickListener implements View.OnClickListener {
    public final ChildAdapter adapter;
    public final ChildAdapter.ChildViewHolder holder;
    public final BrareLorTemplateBean item;

    public ChildClickListener(ChildAdapter listViewChildAdapter, ChildAdapter.ChildViewHolder childViewHolder, BrareLorTemplateBean brareLorTemplateBean) {
        this.adapter = listViewChildAdapter;
        this.holder = childViewHolder;
        this.item = brareLorTemplateBean;
    }

    @Override
    public final void onClick(View view) {
        // The position is read at click time, not at bind time, so it follows any inserts or moves
        // made since the row was bound.
        this.adapter.getOnPromptClick().invoke(this.holder.getBindingAdapterPosition(), this.item);
    }
}
