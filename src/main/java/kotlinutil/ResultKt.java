package kotlinutil;

/** Kotlin's failure marker (the value a failed Result holds), for code that keeps an outcome as a plain object. */
public final class ResultKt {
    private ResultKt() {
    }

    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    public static Object toFailure(Throwable exception) {
        return createFailure(exception);
    }
}
