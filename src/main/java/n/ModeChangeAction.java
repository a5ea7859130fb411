package n;

import ai.photo.enhancer.photoclear.newprogress.a_album.NewPhotoListActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The photo grid asked for another flow: the screen and its grid take toMode and the header follows. */
public final class ModeChangeAction implements Function1<Float, Unit> {
    private final int toMode;
    private final NewPhotoListActivity activity;

    public ModeChangeAction(int toMode, NewPhotoListActivity activity) {
        this.toMode = toMode;
        this.activity = activity;
    }

    @Override
    public Unit invoke(Float offset) {
        activity.mode = toMode;
        PhotoListFragment fragment = activity.photoListFragment;
        if (fragment != null && fragment.photoAdapter != null) {
            fragment.photoAdapter.changeMode(toMode);
        }
        activity.updateHeader();
        return Unit.INSTANCE;
    }
}
