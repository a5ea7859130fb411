// Stand-in for myTarget's (VK Ads, not served) promo card carousel of native ads: a RecyclerView
// whose adapter passes a tap on a card view (its obfuscated a(View)) to the card click listener.
package com.my.target.nativeads.views;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PromoCardRecyclerView extends RecyclerView {
    public PromoCardRecyclerView(Context context) {
        super(context);
    }

    public abstract static class PromoCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private View.OnClickListener cardClickListener;

        public void setCardClickListener(View.OnClickListener listener) {
            cardClickListener = listener;
        }

        /** A tap on a card view. */
        public void a(View view) {
            if (cardClickListener != null) {
                cardClickListener.onClick(view);
            }
        }
    }
}
