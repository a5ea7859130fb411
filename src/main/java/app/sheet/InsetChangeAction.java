/*
 * Takes three integers, unboxes them and passes them to the sheet's inset handlers. Anything
 * thrown by the handlers is caught and logged under a fixed tag instead of being propagated, and
 * the method returns Unit in every case.
 */
package app.sheet;

import functions.TriFunction;

import kotlinutil.Result;
import kotlinutil.ResultKt;
import kotlin.Unit;

import log.LogUtil;

public final class InsetChangeAction implements TriFunction {
    public final EdgeToEdgeBottomSheet sheet;

    public InsetChangeAction(EdgeToEdgeBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        Object result;
        EdgeToEdgeBottomSheet sheet = this.sheet;
        // The arguments must be Integers. A null or a value of another type fails here, before the
        // try block, so that error is not caught.
        int intValue = (Integer) first;
        int intValue2 = (Integer) second;
        int intValue3 = (Integer) third;
        // Works like runCatching: a failure is wrapped, then taken out again and logged.
        try {
            sheet.invokeInsetHandlers(intValue, intValue2, intValue3);
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = ResultKt.toFailure(e);
        }
        Throwable error = Result.exceptionOf(result);
        if (error != null) {
            LogUtil.logError("bimebs_inset", error);
        }
        return Unit.INSTANCE;
    }
}
