package appinfo

import android.content.Context
import android.os.StatFs
import org.json.JSONObject

/** Storage facts a problem report carries (ReportUploader): the app data volume's total and free bytes. */
object AppInfo {
    @JvmStatic
    fun summary(context: Context): JSONObject {
        val stat = StatFs(context.filesDir.absolutePath)
        return JSONObject()
            .put("total", stat.totalBytes)
            .put("available", stat.availableBytes)
    }
}
