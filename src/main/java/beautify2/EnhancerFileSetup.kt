package beautify2

import app.enhancer.EnhancerCallback
import app.model.EnhancerTask
import app.request.StringDecoder
import java.io.File

fun enhancerFileSetup(callback: EnhancerCallback, enhancerModel: EnhancerTask, downloadFilePath: File) {
    callback.onStart(enhancerModel)
    val f = File(downloadFilePath.path)
    // Estimated duration grows with the file size; a fixed fallback when the file is missing
    callback.updateProgress(50, 78, if (f.exists()) ((f.length() / 200) + 2000) else 60_000)
    callback.updateText(StringDecoder.decodeString("", ""), false)
}
