/*
 * Producer that builds a new object chosen by kind. Kind 0 gives a PromoManager and kind 1 a
 * MultiUploader. Any other kind gives an AvatarProcessDataRepo over the application context held
 * in AppContext.instance. Each invoke constructs a fresh instance rather than reusing one.
 */
package app.photo.actions;

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity;
import base.AppContext;
import functions.Producer;
import app.multitask.MultiUploader;
import app.entrance.dialog.PromoManager;
import avatar.queue.AiAvatarQueueFragment;
import app.avatar.repo.AvatarProcessDataRepo;

public final class ResultFactory implements Producer {
    public final int kind;

    public ResultFactory(int kind) {
        this.kind = kind;
    }

    @Override // functions.Producer
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                int rv = NewResultShareActivity.DEFAULT_FLAG;
                return new PromoManager();
            case 1:
                return new MultiUploader();
            default:
                boolean rv2 = AiAvatarQueueFragment.Companion.getAvatarFeatureEnabled();
                return new AvatarProcessDataRepo(AppContext.instance);
        }
    }
}
