package core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** Makes a {@link LazyValue} over Kotlin's synchronized lazy. */
public final class LazyValues {
    private LazyValues() {
    }

    public static LazyValue of(Function0<?> initializer) {
        final Lazy<?> lazy = LazyKt.lazy(initializer);
        return lazy::getValue;
    }
}
