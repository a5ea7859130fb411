package n;

import android.view.View;

import ai.photo.enhancer.photoclear.newprogress.a_album.NewPhotoListActivity;

/** Once the toolbar is laid out (kind 0): the header shows the screen's flow. */
public final class ToolbarLayoutAction implements Runnable {
    private final NewPhotoListActivity activity;
    private final View toolbar;
    private final int kind;

    public ToolbarLayoutAction(NewPhotoListActivity activity, View toolbar, int kind) {
        this.activity = activity;
        this.toolbar = toolbar;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.updateHeader();
        }
    }
}
