/*
 * Producer that, for kind 0, opens the photo list from the result share activity and then closes
 * that activity. For any other kind it hides the target view. Both branches return Unit.
 */
package app.photo.actions;

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity;
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity;
import functions.Producer;
import kotlin.Unit;

import android.view.KeyEvent;
import android.view.View;

public final class ShareOrHideAction implements Producer {
    public final int kind;
    /**
     * Typed as KeyEvent.Callback, which both Activity and View implement, so one field can hold
     * either target.
     */
    public final KeyEvent.Callback target;

    public ShareOrHideAction(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // functions.Producer
    public final Object invoke() {
        Object out = this.target;
        switch (this.kind) {
            case 0:
                int rv = NewResultShareActivity.DEFAULT_FLAG;
                rv = SelectPhotoActivity.DEFAULT_VALUE;
                NewResultShareActivity activity = (NewResultShareActivity) out;
                SelectPhotoActivity.Launcher.startPhotoList(activity, 3632424, null, 28);
                activity.closeResult();
                return Unit.INSTANCE;
            default:
                View view = (View) out;
                // 8 is View.GONE, which removes the view from layout as well as hiding it.
                view.setVisibility(8);
                return Unit.INSTANCE;
        }
    }
}
