package h;

import android.view.View;

import ai.photo.enhancer.photoclear.newprogress.a_album.NewPhotoListActivity;

/** Clicks of the photo list screen; kind 2 is its back icon. */
public final class ClickAction implements View.OnClickListener {
    private final NewPhotoListActivity activity;
    private final int kind;

    public ClickAction(NewPhotoListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 2) {
            activity.onBackPressed();
        }
    }
}
