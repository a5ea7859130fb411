package app.multitask

import ads.model.Source
import android.content.Context
import app.util.ordering.RandomUtil
import clock.MonotonicClock
import com.applovin.impl.H_2
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.photo.files.prepareUploadPicCoroutine

class DownloadFileHelper {
    fun createUniqueName(): String {
        // Keeps the timestamp strictly increasing across calls.
        var time = System.currentTimeMillis()
        if (time > MonotonicClock.lastTimestamp) {
            MonotonicClock.lastTimestamp = time
        } else {
            time = ++MonotonicClock.lastTimestamp
        }
        return H_2.a("Xw==", "65PQstYc", RandomUtil.randomString(6), StringBuilder().append(time))
    }

    suspend fun downloadFile(context: Context, url: Source.Url?, key: String): File {
        if (url == null) {
            throw NoWhenBranchMatchedException()
        }
        val it: File = File(url.url)
        return withContext(Dispatchers.IO) {
            prepareUploadPicCoroutine(context, it, url.title, key)
        }
    }
}
