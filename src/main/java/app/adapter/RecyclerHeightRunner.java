/*
 * When run while the fragment's view is ready, this sets the album adapter's item height to the
 * vertical space the recycler has left below one particular child. It then rebinds the list so the
 * height takes effect.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.adapter.AlbumAdapter;

public final class RecyclerHeightRunner implements Runnable {
    public final VideoSelectFragment fragment;
    public final RecyclerView recyclerView;

    public RecyclerHeightRunner(VideoSelectFragment videoSelectFragment, RecyclerView recyclerView) {
        this.fragment = videoSelectFragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        VideoSelectFragment videoSelectFragment = this.fragment;
        // Does nothing if the fragment's view is not ready.
        if (videoSelectFragment.isViewReady()) {
            RecyclerView recyclerView = this.recyclerView;
            View findViewById = recyclerView.findViewById(2131364311);
            if (findViewById != null) {
                // remaining space below the found view
                int top = recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom() - findViewById.getTop();
                // For example, a height of 1000, paddings of 20 and 30 and a child top of 400 give
                // 550. A result of zero or less leaves the adapter unchanged.
                if (top > 0) {
                    AlbumAdapter albumAdapter = videoSelectFragment.getPhotoAdapter();
                    if (albumAdapter != null) {
                        albumAdapter.itemLayoutParams.height = top;
                        // Rebinds every item so each one picks up the new height from the shared
                        // layout params.
                        albumAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
