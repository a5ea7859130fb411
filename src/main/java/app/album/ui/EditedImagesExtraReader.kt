package app.album.ui

import android.content.Intent
import android.os.Parcelable
import app.home.UserProcessImage

/** Reads the typed edited-images extra, the way Android 13 and later want it read. */
object EditedImagesExtraReader {
    fun read(intent: Intent): Array<Parcelable>? =
        androidx.core.content.IntentCompat.getParcelableArrayExtra(intent, "ed_upi", UserProcessImage::class.java)
}
