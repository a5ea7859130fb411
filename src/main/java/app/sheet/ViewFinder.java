/*
 * A lazy lookup that returns the activity's view with the stored id. It looks the view up again on
 * every call, and the result is null until that view exists.
 */
package app.sheet;

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity;

import kotlin.jvm.functions.Function0;

public final class ViewFinder implements Function0 {

    public final BaseActivity activity;

    public final int viewId;

    public ViewFinder(BaseActivity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }

    @Override
    public final Object invoke() {
        return activity.findViewById(viewId);
    }
}
