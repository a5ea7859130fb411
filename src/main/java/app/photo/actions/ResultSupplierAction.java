/*
 * Producer that dispatches on kind. Kind 0 opens the photo list from the result share activity
 * with 14731230 and then closes that activity. Kind 1 returns Gc_2.a on the target and kind 2
 * returns we_2.f on it. Any other kind returns the ZoomImageView's scope rectangle. The target
 * must be the type its kind expects, or the cast throws ClassCastException.
 */
package app.photo.actions;

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity;
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity;
import functions.Producer;
import kotlin.Unit;
import ui.drawing.ZoomImageView;

import com.inmobi.media.Gc_2;
import com.inmobi.media.we_2;

public final class ResultSupplierAction implements Producer {
    public final int kind;
    public final Object target;

    public ResultSupplierAction(Object target, int kind) {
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
                NewResultShareActivity resultSupplierAction = (NewResultShareActivity) target1;
                SelectPhotoActivity.Launcher.startPhotoList(resultSupplierAction, 14731230, null, 28);
                resultSupplierAction.closeResult();
                return Unit.INSTANCE;
            case 1:
                return Gc_2.a((Gc_2) target1);
            case 2:
                return we_2.f((we_2) target1);
            default:
                return ((ZoomImageView) target1).getScopeRectF();
        }
    }
}
