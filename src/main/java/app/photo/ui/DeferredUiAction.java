/*
 * A zero-argument callback that runs one of four actions on a BaseActivity chosen by actionType,
 * casting the activity to the type that branch needs. Value 0 hides the loading view, 1 builds a
 * list of two strings, and 2 runs the filter screen's back handling. Any other value ends the
 * intro and runs the restore screen's back handling.
 */
package app.photo.ui;

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity;
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity;
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity;
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity;
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity;
import ai.photo.enhancer.photoclear.view.ImportLoadingView;

import lists.CollectionUtils;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class DeferredUiAction implements Function0 {
    public final int actionType;
    public final BaseActivity activity;

    public DeferredUiAction(BaseActivity activity, int i) {
        this.actionType = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        BaseActivity baseActivity = activity;
        switch (actionType) {
            case 1:
                IapActivity.IapActivityCompanion companion = IapActivity.Companion;
                Object[] array = new Object[]{"3"};
                IapActivity iapActivity = (IapActivity) baseActivity;
                // The first string is formatted with the argument "3", and the second is plain;
                // both come from the activity's resources.
                return CollectionUtils.listOf(iapActivity.getString(2131953002, array), iapActivity.getString(2131952631));
            case 2:
                int i = FilterResultActivity.defaultIndex;
                ((FilterResultActivity) baseActivity).handleBackPress();
                return Unit.INSTANCE;
            default:
                // Every actionType other than 0, 1 and 2 lands here.
                int i2 = RestoreResultActivity.DEFAULT_MODE;
                RestoreResultActivity restoreResultActivity = (RestoreResultActivity) baseActivity;
                // The intro is marked finished before back handling runs.
                restoreResultActivity.onIntroFinished();
                restoreResultActivity.handleBackPress();
                return Unit.INSTANCE;
            case 0:
                int i3 = AvatarResultActivity.DEFAULT_FROM;
                // The lazily obtained view may be null, in which case nothing is hidden; 8 is
                // View.GONE, so it also gives up its layout space.
                ImportLoadingView importLoadingView = (ImportLoadingView) ((AvatarResultActivity) baseActivity).emptyView.getValue();
                if (importLoadingView != null) {
                    importLoadingView.setVisibility(8);
                }
                return Unit.INSTANCE;
        }
    }
}
