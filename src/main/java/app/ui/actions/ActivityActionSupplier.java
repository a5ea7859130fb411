/*
 * Builds one of three activity-bound actions as a Kotlin Function0, picked by the kind given at
 * construction. Kind 0 collects the result-screen views of an AiPortraitResultActivity and its
 * premium flag, then wraps them in a new BottomBarController. Kind 1 closes an IapVActivity page,
 * and any other kind finishes a SubManagerActivity. The stored activity is cast to the type its
 * kind expects, so a mismatched pair makes invoke throw ClassCastException.
 */
package app.ui.actions;

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity;
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity;
import ai.photo.enhancer.photoclear.newprogress.d_result.BottomBarController;
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultJudgeListener;
import ai.photo.enhancer.photoclear.pages.d_iap.IapVActivity;
import ai.photo.enhancer.photoclear.pages.sub.SubManagerActivity;
import ai.photo.enhancer.photoclear.view.CustomBubbleView;

import android.widget.ImageView;
import android.widget.TextView;

import app.prefs.PhotoPrefRepository;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ActivityActionSupplier implements Function0 {
    public final BaseActivity activity;
    /**
     * Picks the branch in invoke: 0, 1, or any other value for the default branch.
     */
    public final int kind;

    public ActivityActionSupplier(BaseActivity p1, int p2) {
        this.kind = p2;
        this.activity = p1;
    }

    @Override
    public final Object invoke() {
        BaseActivity base = activity;
        switch (kind) {
            case 0: {
                int defaultFlag = AiPortraitResultActivity.DEFAULT_FLAG;
                AiPortraitResultActivity activity = ((AiPortraitResultActivity) base);
                // findViewById returns null for an id not in the current layout, and casting null
                // still succeeds, so the controller can receive null views.
                ImageView checkIcon = (ImageView) activity.findViewById(2131362696)/*btnAcceptSelected*/;
                ImageView previewImage = (ImageView) activity.findViewById(2131362632)/*btnShowMask*/;
                android.view.View saveButton = activity.findViewById(2131364308)/*txtSave*/;
                android.view.View undoButton = activity.findViewById(2131362170)/*btnBack*/;
                android.view.View adContainer = activity.findViewById(2131362362)/*clAds*/;
                TextView titleText = (TextView) activity.findViewById(2131363903)/*txtSubTitle*/;
                TextView subtitleText = (TextView) activity.findViewById(2131363904)/*txtTitle*/;
                CustomBubbleView tipBubble = (CustomBubbleView) activity.findViewById(2131364309)/*tvSubTitle*/;
                TextView tipText = (TextView) activity.findViewById(2131363902)/*txtProTip*/;
                // The premium flag is read once, as a primitive, so the controller gets the value
                // from this moment and later changes do not reach it through this argument.
                boolean canShow = PhotoPrefRepository.providerInstance.getInstance(activity).isPremium();
                ResultJudgeListener callback = new ResultJudgeListener(activity);
                // Every invoke builds a new listener and controller, and this object caches
                // neither.
                return new BottomBarController(activity, checkIcon, previewImage, saveButton, undoButton, adContainer, titleText, subtitleText, tipBubble, tipText, canShow, callback);
            }
            case 1: {
                int defaultValue = IapVActivity.DEFAULT_VALUE;
                ((IapVActivity) base).closePage();
                return Unit.INSTANCE;
            }
            default: {
                int flag = SubManagerActivity.DEFAULT_VALUE;
                ((SubManagerActivity) base).finish();
                return Unit.INSTANCE;
            }
        }
    }
}
