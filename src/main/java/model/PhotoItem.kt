package model

import android.net.Uri

/** One photo of the debug album list: its content Uri and file path. */
data class PhotoItem(val uri: Uri, val path: String)
