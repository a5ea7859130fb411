/*
 * A zero-argument callback whose action is picked by actionType; the target must be the type that
 * branch casts to, or a ClassCastException follows. Results differ by branch: Unit, a String, a
 * new HdVideoController, a found view, or whatever the Ql or lj static call returns.
 */
package app.photo.ui;

import ai.photo.enhancer.edit.retouch.view.EPhotoEditorView;
import ai.photo.enhancer.photoclear.EntranceMainActivity;
import ai.photo.enhancer.photoclear.EntranceCallbacksImpl;
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity;
import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoActivity;

import app.gartavo.HdVideoController;
import app.photoeditor.view.EditorBaseView;

import app.beautify.panel.AutoBeautifyPanel;

import com.inmobi.media.Ql;
import com.inmobi.media.lj;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import scale.ScaleRulerLayout;

import java.util.HashSet;

public final class DeferredResultAction implements Function0 {
    public final int actionType;
    public final Object target;

    public DeferredResultAction(Object target, int i) {
        this.actionType = i;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Any actionType outside 0 to 6 falls to default, which looks up a child view by resource
        // id on a ScaleRulerLayout.
        switch (actionType) {
            case 1:
                int i3 = IapAiVideoActivity.DEFAULT_TYPE;
                String stringExtra = ((IapAiVideoActivity) target).getIntent().getStringExtra("extra_data_key_string_background_video_path");
                // A missing intent extra yields an empty string rather than null.
                return stringExtra == null ? "" : stringExtra;
            case 2:
                ((AutoBeautifyPanel) target).sendPendingFaceBox();
                return Unit.INSTANCE;
            case 3:
                return Ql.a((Ql) target);
            case 4:
                return lj.k((lj) target);
            case 5:
                int i4 = EPhotoEditorView.ZERO_OFFSET;
                EPhotoEditorView editorBaseView = (EPhotoEditorView) target;
                // Alpha 0 hides both views while they keep their layout space and stay in the
                // hierarchy.
                editorBaseView.getImageView().setAlpha(0.0F);
                editorBaseView.getTextStickerView().setAlpha(0.0F);
                return Unit.INSTANCE;
            case 6:
                String logTag = EntranceMainActivity.logTag;
                // The same activity is passed both directly and wrapped in a new
                // EntranceCallbacksImpl.
                return new HdVideoController((EntranceMainActivity) target, new EntranceCallbacksImpl((EntranceMainActivity) target));
            default:
                int i6 = ScaleRulerLayout.INIT_OFFSET;
                return ((ScaleRulerLayout) target).findViewById(2131362884);
            case 0:
                HashSet hashSet = AvatarStyleResultActivity.processedIds;
                ((AvatarStyleResultActivity) target).finish();
                AvatarStyleResultActivity.logEvent("a_avatar_view_back");
                return Unit.INSTANCE;
        }
    }
}
