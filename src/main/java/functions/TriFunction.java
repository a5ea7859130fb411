package functions;

import kotlin.jvm.functions.Function3;

/** A three-argument Kotlin function type under the name its Java implementors use. */
public interface TriFunction extends Function3<Object, Object, Object, Object> {
}
