/*
 * Producer that, for kind 0, asks the result activity's HdVideoController to open photo selection
 * and closes the result screen only when that call returns true. For kind 1 it returns we_2.h
 * applied to the target. For any other kind it returns the view model's data.
 */
package app.photo.actions;

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity;
import app.credits.work.MiroToListViewModel;
import functions.Producer;
import app.gartavo.HdVideoController;
import kotlin.Unit;

import com.inmobi.media.we_2;

/**
 * Kind decides the target type: 0 a result activity, 1 a we_2, any other kind a
 * MiroToListViewModel.
 */
public final class ResultMultiAction implements Producer {
    public final int kind;
    public final Object target;

    public ResultMultiAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // functions.Producer
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                NewResultShareActivity photoFixActivity = (NewResultShareActivity) this.target;
                if (((HdVideoController) photoFixActivity.hdVideoController.getValue()).tryOpenPhotoSelect()) {
                    photoFixActivity.closeResult();
                }
                // Unit is returned whether or not the screen was closed.
                return Unit.INSTANCE;
            case 1:
                return we_2.h((we_2) this.target);
            default:
                return ((MiroToListViewModel) this.target).getData();
        }
    }
}
