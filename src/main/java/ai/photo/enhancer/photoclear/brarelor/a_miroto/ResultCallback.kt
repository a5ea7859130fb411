package ai.photo.enhancer.photoclear.brarelor.a_miroto

import kotlin.jvm.internal.Lambda
import app.points.CreditPoints

// Bound reference to MiroToActivity.updateCreditPoints
class ResultCallback(
    arity: Int,
    val receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : Lambda<Unit>(arity), (CreditPoints) -> Unit {
    /**
     * The bound receiver must be a MiroToActivity; any other receiver throws
     * ClassCastException here.
     */
    override fun invoke(points: CreditPoints) {
        (receiver as MiroToActivity).updateCreditPoints(points)
    }
}
