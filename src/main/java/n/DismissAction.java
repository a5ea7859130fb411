package n;

import android.content.DialogInterface;

import ai.photo.enhancer.photoclear.newprogress.a_album.NewPhotoListActivity;

/** Closing the photo list's FAQ dialog (kind 0) counts as the list being shown again. */
public final class DismissAction implements DialogInterface.OnDismissListener {
    private final NewPhotoListActivity activity;
    private final int kind;

    public DismissAction(NewPhotoListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (kind == 0) {
            activity.logPageState();
        }
    }
}
