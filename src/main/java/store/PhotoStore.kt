package store

import android.content.Context

/** Store of the processed photos; the launch screen makes it early so later screens find it ready. */
class PhotoStore private constructor(val context: Context) {
    companion object {
        @Volatile
        private var instance: PhotoStore? = null

        @JvmStatic
        fun getInstance(context: Context): PhotoStore = instance ?: synchronized(this) {
            instance ?: PhotoStore(context.applicationContext ?: context).also { instance = it }
        }
    }
}
