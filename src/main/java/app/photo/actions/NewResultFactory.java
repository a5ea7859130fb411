/*
 * Producer that builds and returns a new EnhanceToolsRepo on every invoke, so each caller gets its
 * own instance.
 */
package app.photo.actions;

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity;
import functions.Producer;
import app.avatar.repo.EnhanceToolsRepo;

public final class NewResultFactory implements Producer {
    public NewResultFactory() {
    }

    @Override // functions.Producer
    public final Object invoke() {
        int i = NewResultShareActivity.DEFAULT_FLAG;
        return new EnhanceToolsRepo();
    }
}
