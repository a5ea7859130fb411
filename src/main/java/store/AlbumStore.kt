package store

import android.content.Context

/** Store of the device's albums; the launch screen makes it early so later screens find it ready. */
class AlbumStore private constructor(val context: Context) {
    companion object {
        @Volatile
        private var instance: AlbumStore? = null

        @JvmStatic
        fun getInstance(context: Context): AlbumStore = instance ?: synchronized(this) {
            instance ?: AlbumStore(context.applicationContext ?: context).also { instance = it }
        }
    }
}
