/*
 * One-argument function that finishes the result picture activity when invoked and returns Unit.
 * The argument is cast to View, so any other type throws.
 */
package app.photo.actions;

import ai.photo.enhancer.photoclear.newprogress.e_result.ResultPicViewActivity;
import kotlin.Unit;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ViewFinishAction implements Function1 {
    public final ResultPicViewActivity activity;

    public ViewFinishAction(ResultPicViewActivity activity) {
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        View view = (View) obj;
        int rv = ResultPicViewActivity.DEFAULT_FLAG;
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
