/*
 * A one-argument callback picked by kind. Kind 0 takes an Integer position and scrolls an
 * AiPortraitResultActivity's stencil list to it unless skipScroll is set. Any other kind forwards
 * the flag, the Jc_2 target and an InMobiNative argument to Jc_2.a and returns its result.
 */
package app.ui.actions;

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.inmobi.ads.InMobiNative;
import com.inmobi.media.Jc_2;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class PortraitScrollAction implements Function1 {
    public final int kind;
    public final boolean skipScroll;
    public final Object target;

    public PortraitScrollAction(boolean p1, Object p2, int p3) {
        this.kind = p3;
        this.skipScroll = p1;
        this.target = p2;
    }

    @Override
    public final Object invoke(Object p1) {
        boolean skipScroll = this.skipScroll;
        Object target = this.target;
        switch (kind) {
            case 0: {
                // For kind 0 the argument must be an Integer: another type throws
                // ClassCastException, and null throws NullPointerException on unboxing.
                int intValue = ((Integer) p1).intValue();
                int defaultFlag = AiPortraitResultActivity.DEFAULT_FLAG;
                if (!skipScroll) {
                    RecyclerView view = ((AiPortraitResultActivity) target).stencilList();
                    if (view != null) {
                        // A null stencil list is skipped, so the call is a no-op before the list
                        // exists.
                        view.scrollToPosition(intValue);
                    }
                }
                return Unit.INSTANCE;
            }
            default:
                return Jc_2.a(skipScroll, ((Jc_2) target), (InMobiNative) p1);
        }
    }
}
