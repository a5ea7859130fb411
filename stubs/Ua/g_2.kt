// Stand-in for the obfuscated Firebase Realtime Database setup (firebase-database is not served):
// a() gives the shared instance, b() would bring the database connection online; with no server
// here there is nothing to connect.
package Ua

class g_2 private constructor() {
    fun b() {}

    companion object {
        private val INSTANCE = g_2()

        @JvmStatic
        fun a(): g_2 = INSTANCE
    }
}
