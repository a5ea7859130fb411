package ai.photo.enhancer.photoclear.brarelor.a_miroto

import kotlin.jvm.internal.FunctionReferenceImpl
import app.points.CreditPoints

// Bound reference to MiroToActivity.updateCreditPoints
class ResultCallback(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), (CreditPoints) -> Unit {
    /**
     * The bound receiver must be a MiroToActivity; any other receiver throws
     * ClassCastException here.
     */
    override fun invoke(points: CreditPoints) {
        (receiver as MiroToActivity).updateCreditPoints(points)
    }
}
