/*
 * Function0 that serves five unrelated lazy factories or actions chosen by kind, and each branch
 * casts target to the type it expects. Kinds 0 to 3 read an intent string, delegate to Ql.e, build
 * a HomeDialogController, and flush a view model's pending loading state; any other kind finds a
 * scroll view inside a ScaleRulerLayout.
 */
package app.iap.callbacks;

import ai.photo.enhancer.photoclear.EntranceMainActivity;
import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoActivity;

import androidx.appcompat.cpl.a.CustomHorizontalScrollView;

import app.helper.HomeDialogController;
import ai.portrait.viewmodel.BaseSelectPhotoViewModel;
import scale.ScaleRulerLayout;

import com.inmobi.media.Ql;

public final class LazyValueInvoker implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object target;

    public LazyValueInvoker(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Object target = this.target;
        // Any kind outside 0 to 3 falls through to the ScaleRulerLayout branch, so target must be
        // that type.
        switch (kind) {
            case 0:
                int u0 = IapAiVideoActivity.u0;
                String stringExtra = ((IapAiVideoActivity) target).getIntent().getStringExtra("extra_data_key_ai_video_type_id");
                // A missing extra becomes an empty string, so callers never receive null.
                if (stringExtra == null) {
                    stringExtra = "";
                }
                return stringExtra;
            case 1:
                Ql ql = (Ql) target;
                return Ql.e(ql);
            case 2:
                String str = EntranceMainActivity.logTag;
                EntranceMainActivity activity = (EntranceMainActivity) target;
                ai.photo.enhancer.photoclear.HomeShowDialogHelper helper = new ai.photo.enhancer.photoclear.HomeShowDialogHelper(activity);
                ai.photo.enhancer.photoclear.ActivityHolder holder = new ai.photo.enhancer.photoclear.ActivityHolder(activity);
                return new HomeDialogController(activity, helper, holder);
            case 3:
                BaseSelectPhotoViewModel viewModel = (BaseSelectPhotoViewModel) target;
                // The flag is passed before it is cleared, so the pending force-fetch value
                // reaches updateLoadingState once and later calls see false.
                viewModel.updateLoadingState(viewModel.isWaitingForceFetch);
                viewModel.isWaitingForceFetch = false;
                return kotlin.Unit.INSTANCE;
            default:
                int initOffset = ScaleRulerLayout.INIT_OFFSET;
                return (CustomHorizontalScrollView) ((ScaleRulerLayout) target).findViewById(2131363340);
        }
    }
}
