/*
 * Activity that closes itself right after creation, showing no content; subclasses cannot override
 * onCreate.
 */
package ai.photo.enhancer.photoclear.newprogress.a_album

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

open class EmptyActivityForClearSetting : AppCompatActivity() {
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
