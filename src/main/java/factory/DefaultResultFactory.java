/*
 * Hands out a new DefaultResult builder on every call, so callers never share builder state; the
 * default variant pairs Params.DEFAULT with no extras.
 */
package factory;

import callback.Callback;

public final class DefaultResultFactory implements ResultFactory {

    @Override
    public Callback.Builder<Result> create(Params params,
                                           Extras extras) {
        return new DefaultResult(params, extras);
    }

    @Override
    public Callback.Builder<Result> createDefault() {
        return new DefaultResult(Params.DEFAULT, null);
    }
}
