package startup

import android.content.Context
import com.google.firebase.FirebaseApp

/** Launch-time set-up of outside services: Firebase, when the app carries its options. */
object StartupInitializer {
    @JvmStatic
    fun init(context: Context) {
        try {
            if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun setup(context: Context) = init(context)
}
