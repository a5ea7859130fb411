// Stand-in for an obfuscated internal class of the AppLovin SDK (not served): a list adapter that is never shown.
package com.applovin.impl;

import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

public class p2_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}

    @Override
    public int getItemCount() { return 0; }
}
