package token

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/** A token request waiting for its answer: [continuation] is resumed once, [resumed] records that. */
class TokenContinuation(val continuation: Continuation<String?>) {
    val resumed = Ref.BooleanRef()
}
