package auth

import android.content.Context

/**
 * The token check that decides whether the tool list shows the retouch tool (tools type 12).
 * No token source is in the tree and none is made here, so the check fails closed: the token
 * always counts as invalid.
 */
object TokenValidator {
    @JvmStatic
    fun isTokenInvalid(context: Context): Boolean = true
}
