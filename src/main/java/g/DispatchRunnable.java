package g;

import ai.photo.enhancer.photoclear.newprogress.a_album.NewPhotoListActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Posted to the photo list's sheet: hands the sheet's last slide offset to the action (kind 1). */
public final class DispatchRunnable implements Runnable {
    private final NewPhotoListActivity activity;
    private final Function1<? super Float, Unit> action;
    private final int kind;

    public DispatchRunnable(NewPhotoListActivity activity, Function1<? super Float, Unit> action, int kind) {
        this.activity = activity;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            action.invoke(activity.cachedOffset);
        }
    }
}
