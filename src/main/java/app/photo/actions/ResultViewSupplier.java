/*
 * Producer with two branches chosen by kind. Kind 0 builds an HdVideoController for the result
 * share activity with an empty entrance listener. Any other kind looks up the sub_now_info_text
 * view in a SubInfoActivity. The activity field is typed as BaseActivity, so callers must pass the
 * subclass that matches the kind; a mismatch fails at the cast.
 */
package app.photo.actions;

import ai.photo.enhancer.photoclear.R;
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity;
import ai.photo.enhancer.photoclear.newprogress.e_result.EmptyEntranceListener;
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity;
import ai.photo.enhancer.photoclear.pages.sub.SubInfoActivity;
import functions.Producer;
import app.gartavo.HdVideoController;

import androidx.appcompat.widget.AppCompatTextView;

public final class ResultViewSupplier implements Producer {
    public final int kind;
    public final BaseActivity activity;

    public ResultViewSupplier(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // functions.Producer
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                HdVideoController rv1;
                int baseAct = NewResultShareActivity.DEFAULT_FLAG;
                boolean rv = HdVideoController.isFirstTime;
                // A new controller is built on each call, since nothing here caches it.
                rv1 = new HdVideoController((NewResultShareActivity) this.activity, new EmptyEntranceListener());
                return rv1;
            default:
                int baseAct2 = SubInfoActivity.SUB_INFO_FLAG;
                return (AppCompatTextView) ((SubInfoActivity) this.activity).findViewById(R.id.sub_now_info_text);
        }
    }
}
