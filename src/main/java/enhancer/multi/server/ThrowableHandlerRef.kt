package enhancer.multi.server

import java.io.IOException

/**
 * The retry test of a server call, as a reference to a handler's method ([arity], [receiver],
 * [owner], [name], [signature], [flags] describe the reference): network failures are worth
 * another try, as RequestBuilder.isNetError tells them.
 */
class ThrowableHandlerRef(
    private val arity: Int,
    private val receiver: Any,
    private val owner: Class<*>,
    private val name: String,
    private val signature: String,
    private val flags: Int
) : (Throwable) -> Boolean {
    override fun invoke(error: Throwable): Boolean = error is IOException
}
