package store

import android.content.Context

/** Store of the processing tasks; the launch screen makes it early so later screens find it ready. */
class TaskStore private constructor(val context: Context) {
    companion object {
        @Volatile
        private var instance: TaskStore? = null

        @JvmStatic
        fun getInstance(context: Context): TaskStore = instance ?: synchronized(this) {
            instance ?: TaskStore(context.applicationContext ?: context).also { instance = it }
        }
    }
}
