package parcelcompat

import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import app.home.ProcessData

/** Typed reads of parcelables saved in a Bundle (API 33+ form). */
object BundleParcels {
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun getProcessData(bundle: Bundle): ProcessData? =
        bundle.getParcelable("bundle_key_process_data", ProcessData::class.java)
}
