package functions;

import kotlin.jvm.functions.Function0;

/** A no-argument Kotlin function type under the name its Java implementors use. */
public interface ValueProducer extends Function0<Object> {
}
