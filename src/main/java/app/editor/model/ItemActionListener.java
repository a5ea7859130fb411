/*
 * Passes a tap on a child row to the adapter's prompt-click callback, together with the row's
 * current binding position and its template item.
 */
package app.editor.model;

import android.view.View;

import app.model2.BrareLorTemplateBean;

public final class ItemActionListener implements View.OnClickListener {
    public final ChildAdapter adapter;
    public final ChildAdapter.ChildViewHolder holder;
    public final BrareLorTemplateBean item;

    public ItemActionListener(ChildAdapter listViewChildAdapter, ChildAdapter.ChildViewHolder childViewHolder, BrareLorTemplateBean brareLorTemplateBean) {
        this.adapter = listViewChildAdapter;
        this.holder = childViewHolder;
        this.item = brareLorTemplateBean;
    }

    @Override
    public final void onClick(View view) {
        // The position is looked up when the click happens, so it reflects any changes to the list
        // since this listener was created.
        this.adapter.getOnPromptClick().invoke(this.holder.getBindingAdapterPosition(), this.item);
    }
}
