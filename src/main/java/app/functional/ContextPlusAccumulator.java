package app.functional;

import kotlin.jvm.functions.Function2;

import query.ProcessQueryResult;

public final class ContextPlusAccumulator implements Function2 {
    @Override
    public final Object invoke(Object first, Object second) {
        ProcessQueryResult firstResult = (ProcessQueryResult) first;
        ProcessQueryResult.ProcessQueryItem item = (ProcessQueryResult.ProcessQueryItem) second;
        // An IapRepo contributes its child context rather than itself; every other item is added
        // as is.
        if (item instanceof IapRepo) {
            ProcessQueryResult childContext = ((IapRepo) item).childContext();
            return firstResult.plus(childContext);
        }
        return firstResult.plus(item);
    }
}
