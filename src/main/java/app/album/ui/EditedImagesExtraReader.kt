package app.album.ui

import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import app.home.UserProcessImage

/** Typed read of the edited images extra (API 33 and later). */
object EditedImagesExtraReader {
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun read(intent: Intent): Array<UserProcessImage>? =
        intent.getParcelableArrayExtra("ed_upi", UserProcessImage::class.java)
}
