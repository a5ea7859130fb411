package functions;

import kotlin.jvm.functions.Function1;

/** A one-argument Kotlin function type under the name its Java implementors use. */
public interface OneArgFunction extends Function1<Object, Object> {
}
