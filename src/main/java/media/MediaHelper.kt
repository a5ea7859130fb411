package media

import android.content.Context

/** The video picker's media access, bound to the picker fragment's context. */
class MediaHelper(val context: Context)
