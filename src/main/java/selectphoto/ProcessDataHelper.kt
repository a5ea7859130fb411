package selectphoto

import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import app.home.ProcessData

/** Typed read of the process data a picker page is opened with. */
object ProcessDataHelper {
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun getParcelableData(arguments: Bundle): ProcessData? =
        arguments.getParcelable("bundle_key_process_data", ProcessData::class.java)
}
