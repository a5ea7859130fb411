/*
 * Creates one shared instance on first need using double-checked locking. The volatile field lets
 * other threads see the published reference.
 */
package app.core2

class LazySingleton {

    companion object {

        fun ensureInstance() {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = LazySingleton()
                    }
                }
            }
        }

        @Volatile
        var instance: LazySingleton? = null
    }

}
