package app.ads2

import kotlinx.coroutines.flow.FlowCollector

/** Holder of the collector that carries a failure: emitAll rethrows [Z_2.a] before reading. */
class Of {
    class Z_2(@JvmField val a: Throwable) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) = throw a
    }
}
