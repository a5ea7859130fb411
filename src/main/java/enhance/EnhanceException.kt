package enhance

import editor.error.CodedException

/** Failure of an enhance task, with its error code. */
class EnhanceException(code: Int, cause: Throwable) : CodedException(code, cause)
