package account

import android.util.Log

/**
 * Checks the sign-in state at launch. No sign-in service is linked into this build, so the user is
 * always signed out.
 */
object LoginStateChecker {
    @JvmStatic
    var isLoggedIn: Boolean = false
        private set

    @JvmStatic
    fun check() {
        isLoggedIn = false
        Log.i("LoginStateChecker", "no sign-in service: signed out")
    }
}
