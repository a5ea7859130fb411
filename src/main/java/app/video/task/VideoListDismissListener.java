package app.video.task;

import ai.photo.enhancer.photoclear.video.a_list.AiVideoListActivity;

import android.content.DialogInterface;

/**
 * Dialog dismiss listener for the video list screen.
 *
 * <p>When the dialog is dismissed, calls the owning activity's
 * {@code showAdAndIap} method.</p>
 */
public final class VideoListDismissListener implements DialogInterface.OnDismissListener {

    /** The owning activity. */
    public final AiVideoListActivity activity;

    /**
     * Constructs a new VideoListDismissListener.
     *
     * @param activity the owning activity
     */
    public VideoListDismissListener(AiVideoListActivity activity) {
        this.activity = activity;
    }

    /**
     * Invoked by the dialog when it is dismissed.
     *
     * @param dialog the dismissed dialog (unused)
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The local value is unused; every dismissal, however the dialog was closed, triggers the
        // ad and purchase flow.
        int initial = AiVideoListActivity.FLAG_NONE;
        activity.showAdAndIap();
    }
}
