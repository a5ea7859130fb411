/*
 * Continuation that resumes a suspended call of Kl.c: invokeSuspend saves the result in b, sets
 * the high bit of d while keeping its other bits, and calls Kl.c again with c and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.inmobi.media

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

internal class Il(
    @JvmField public val c: Kl,
    continuation: Continuation<Any?>,
) : ContinuationImpl(continuation) {

    @JvmField
    public var a: Ref.BooleanRef? = null

    @JvmField
    public var b: Any? = null

    @JvmField
    public var d: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.b = result
        this.d = this.d or Int.MIN_VALUE
        return Kl.c(this.c, null, this)
    }
}
