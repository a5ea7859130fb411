/*
 * Produces a value chosen by kind: kind 0 returns the current remote config value, kind 1 a new
 * MultiRequestTask on each call, and any other kind the result of a static call.
 */
package app.providers;

import app.avatar.repo.RemoteConfig;
import app.multitask.MultiRequestTask;

import com.inmobi.media.x9_2;

import functions.Producer;

public final class ValueFactory implements Producer {
    public final int kind;

    public ValueFactory(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return RemoteConfig.instance.get().getValue();
            case 1:
                return new MultiRequestTask();
        }
        return x9_2.b();
    }
}
