/*
 * Holds one of two deferred actions on an activity, and $tag picks which one runs when invoke is
 * called. With $tag 0 it returns the filter list activity to its top state. Any other $tag loads a
 * check-mark drawable in the context of an IapAiVideoCActivity and returns that drawable instead
 * of Unit.
 */
package app.filters;

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity;
import ai.photo.enhancer.photoclear.filters.FiltersListActivity;
import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoCActivity;

import android.view.View;

import androidx.core.content.ContextCompat;

import ai.photo.enhancer.photoclear.R;

import app.facetemplate.ItemAdapter;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ActivityResetAction implements Function0 {
    /**
     * A $tag of 0 selects the reset branch and any other value selects the drawable branch. The
     * activity passed in must match the cast in the chosen branch, or invoke throws
     * ClassCastException.
     */
    public final int $tag;
    public final BaseActivity markImageDialogImageDirty;

    public ActivityResetAction(BaseActivity viewModel, int finishAndMaybeBackReuse) {
        this.$tag = finishAndMaybeBackReuse;

        this.markImageDialogImageDirty = viewModel;
    }

    @Override
    public final Object invoke() {
        BaseActivity markImageDialogImageDirty = this.markImageDialogImageDirty;

        switch ($tag) {
            case 0: {
                FiltersListActivity a = (FiltersListActivity) markImageDialogImageDirty;
                View view = a.scrollTopView;
                if (view != null) {
                    // The value 8 is View.GONE. The null check covers the case where scrollTopView
                    // has not been set yet.
                    view.setVisibility(8);
                }

                // scrollY is zeroed before updateScrollTopVisibility runs, so that check sees the
                // list as being at the top.
                a.scrollY = 0;
                a.updateScrollTopVisibility();
                a.selectTabAt(0, true, true);
                ItemAdapter itemAdapter = a.adapter;
                if (itemAdapter != null) {
                    itemAdapter.atTop = true;
                }

                return Unit.INSTANCE;
            }
            default: {
                int i = IapAiVideoCActivity.DEFAULT_PLAN_TYPE;
                IapAiVideoCActivity iapAiVideoCActivity = (IapAiVideoCActivity) markImageDialogImageDirty;
                // This branch yields the Drawable, not Unit, as invoke's result.
                return ContextCompat.getDrawable(iapAiVideoCActivity, R.drawable.ic_check);
            }
        }
    }
}
