package parcelcompat

import android.content.Intent
import app.album.ui.ProcessTypes
import app.home.UserProcessImage

/** The user's face pictures a face-replace screen returns in its result intent ("ed_upi"). */
object UserImageExtras {
    @JvmStatic
    fun getUserImages(intent: Intent): List<UserProcessImage>? = ProcessTypes.getEditData(intent)
}
