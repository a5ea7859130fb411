/*
 * Producer that puts three unrelated actions behind one class, chosen by kind. Kind 0 opens the
 * photo list from the result share screen and then closes that screen. Kind 1 picks a tracker for
 * a ResultParams feature id. Any other kind reads the long extra "ae_l_t" from the activity
 * intent.
 */
package app.photo.actions;

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity;
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity;
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity;
import functions.Producer;
import app.beautify.panel.ResultParams;
import kotlin.Unit;
import app.retouch.tracking.AiRetouchTracker;
import app.retouch.tracking.EditorTracker;

/**
 * Kind selects the action and fixes what type target must be: 0 needs NewResultShareActivity, 1
 * ResultParams, any other kind BrareLorResultActivity.
 */
public final class ResultAction implements Producer {
    public final int kind;
    public final Object target;

    public ResultAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // functions.Producer
    public final Object invoke() {
        Object target1 = this.target;
        switch (this.kind) {
            case 0:
                int rv = NewResultShareActivity.DEFAULT_FLAG;
                rv = SelectPhotoActivity.DEFAULT_VALUE;
                // A target whose type does not match the kind throws ClassCastException at this
                // cast.
                NewResultShareActivity resultAction = (NewResultShareActivity) target1;
                SelectPhotoActivity.Launcher.startPhotoList(resultAction, 9434123, null, 28);
                resultAction.closeResult();
                return Unit.INSTANCE;
            case 1:
                int rv2 = ((ResultParams) target1).featureId;
                // Feature id 14731230 maps to the shared AiRetouchTracker singleton; any other id,
                // such as 5, gets a fresh EditorTracker(5).
                return rv2 == 14731230 ? AiRetouchTracker.INSTANCE : new EditorTracker(rv2);
            default:
                int rv3 = BrareLorResultActivity.DEFAULT_INDEX;
                BrareLorResultActivity resultActivity = (BrareLorResultActivity) target1;
                // A missing extra yields 0L, which is boxed to Long as the Producer result.
                return resultActivity.getIntent().getLongExtra("ae_l_t", 0L);
        }
    }
}
