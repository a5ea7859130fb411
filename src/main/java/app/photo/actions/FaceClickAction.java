/*
 * Producer run when a face item is chosen on the result share screen. When success is true, it
 * logs four analytics events that pair the page type and the stencil tag with "all" in each
 * combination. It then opens the photo list, passing a ProcessData built from the stencil with
 * empty or default values elsewhere. When success is false, it shows an icon toast, but only if
 * the activity still has a recycler view. It returns Unit either way.
 */
package app.photo.actions;

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity;
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity;
import functions.Producer;
import app.home.ProcessData;
import app.avatar.repo.AnalyticsLogger;
import kotlin.Unit;
import app.model.StencilModel;
import app.ui.util.ToastHelper;

public final class FaceClickAction implements Producer {
    public final boolean success;
    public final NewResultShareActivity activity;
    public final StencilModel item;
    public FaceClickAction(boolean success, NewResultShareActivity activity, StencilModel item) {
        this.success = success;
        this.activity = activity;
        this.item = item;
    }

    @Override // functions.Producer
    public final Object invoke() {
        boolean success = this.success;
        NewResultShareActivity activity = this.activity;
        if (success) {
            int rv = NewResultShareActivity.DEFAULT_FLAG;
            StencilModel item = this.item;
            String stencilTagName = item.getStencilTagName();
            // Four names give the exact pair plus its rollups: page "x" and tag "y" log ..._x_y,
            // ..._x_all, ..._all_y and ..._all_all.
            AnalyticsLogger.logResultItem("a_result_face_click_" + activity.getPageTypeName() + "_" + stencilTagName);
            AnalyticsLogger.logResultItem("a_result_face_click_" + activity.getPageTypeName() + "_all");
            AnalyticsLogger.logResultItem("a_result_face_click_all_" + stencilTagName);
            AnalyticsLogger.logResultItem("a_result_face_click_all_all");
            int rv2 = SelectPhotoActivity.DEFAULT_VALUE;
            SelectPhotoActivity.Launcher.startPhotoList(activity, 1123341, new ProcessData(item, java.util.Collections.emptyList(), -1L, null, null, "", null, null, null, null), 12);
        } else if (activity.getRecyclerView() != null) {
            String str2 = activity.getString(2131952437);
            ToastHelper.INSTANCE.showIconToast(activity, str2, 2131231560);
        }
        return Unit.INSTANCE;
    }
}
