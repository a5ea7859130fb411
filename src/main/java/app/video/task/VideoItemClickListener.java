package app.video.task;

import ai.photo.enhancer.photoclear.video.a_list.VideoListAdapter;

import android.view.View;

import app.facetemplate.BaseHolder;
import app.model2.VideoModel;

/**
 * Click handler for video list items that toggles the check state
 * of an item via the adapter's listener.
 */
public final class VideoItemClickListener implements View.OnClickListener {

    /** The adapter that holds the listener. */
    public final VideoListAdapter adapter;

    /** The video item being toggled. */
    public final VideoModel item;

    /** The view holder associated with the video item. */
    public final BaseHolder callback;

    /**
     * Constructs a new VideoItemClickListener.
     *
     * @param adapter  the owning adapter
     * @param item     the video item being toggled
     * @param callback the view holder of the item
     */
    public VideoItemClickListener(VideoListAdapter adapter, VideoModel item, BaseHolder callback) {
        this.adapter = adapter;
        this.item = item;
        this.callback = callback;
    }

    /**
     * Reports the inverse of the holder's current check state to the
     * adapter's listener, if one is set.
     *
     * @param v the clicked view
     */
    @Override
    public void onClick(View v) {
        VideoListAdapter.OnVideoCheckListener listener =
                (VideoListAdapter.OnVideoCheckListener) adapter.listener;
        // Without a listener the click is ignored and no state changes here.
        if (listener != null) {
            VideoListAdapter.VideoViewHolder holder =
                    (VideoListAdapter.VideoViewHolder) callback;
            // Only the requested state is reported; the holder itself is not updated here, so the
            // listener must apply it.
            boolean selected = !holder.isChecked();
            listener.onVideoChecked(item, selected);
        }
    }
}
