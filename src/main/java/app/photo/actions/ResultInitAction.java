/*
 * Producer returning a value chosen by kind. Kind 0 gives the StateCache singleton, kind 1 the
 * result of Vi.a() and kind 2 the result of q6_2.a(). Any other kind, negatives included, gives
 * Unit.
 */
package app.photo.actions;

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity;
import functions.Producer;
import app.avatar.repo.StateCache;
import kotlin.Unit;

import com.inmobi.media.Vi;
import com.inmobi.media.q6_2;

public final class ResultInitAction implements Producer {
    public final int kind;

    public ResultInitAction(int kind) {
        this.kind = kind;
    }

    @Override // functions.Producer
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                int rv = NewResultShareActivity.DEFAULT_FLAG;
                return StateCache.INSTANCE;
            case 1:
                return Vi.a();
            case 2:
                return q6_2.a();
            default:
                return Unit.INSTANCE;
        }
    }
}
