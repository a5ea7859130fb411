/*
 * Function0 whose result depends on kind. With 0 it returns the data of the RemoteConfig instance.
 * Any other value returns a new RestoreModel built with 0, after reading
 * NewProcessActivity.DEFAULT_STATE into a local.
 */
package provider;

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity;

import app.avatar.repo.RemoteConfig;

import app.model.RestoreModel;

import kotlin.jvm.functions.Function0;

public final class SessionProvider implements Function0 {
    public final int kind;

    public SessionProvider(int i) {
        this.kind = i;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return RemoteConfig.instance.getInstance().getData();
            default:
                int i = NewProcessActivity.DEFAULT_STATE;
                return new RestoreModel(0);
        }
    }
}
