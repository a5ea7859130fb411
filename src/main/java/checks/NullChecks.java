/*
 * Static wrappers that pass straight through to Kotlin's Intrinsics checks, each throwing as
 * Intrinsics does.
 */
package checks;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's null checks (kotlin.jvm.internal.Intrinsics) under the names the debug album page calls. */
public final class NullChecks {
    private NullChecks() {
    }

    /**
     * Always throws, reporting the named lateinit property as read before it was set.
     */
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
