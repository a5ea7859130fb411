package beautify2

import app.model.EnhanceTask
import app.enhancer.EnhancerCallback as QueryCallback
import app.request.StringDecoder
import java.io.File

class ProgressFromFileSizeStep(private val processor: QueryCallback,private val task:EnhanceTask,private val sourceFile:File) {

    suspend fun execute()
    {
        processor.setModel(task)
        val file = File(sourceFile.path)
        // Expected duration grows with the file size; unknown files get a fixed minute.
        processor.onEvent(5,15,if(file.exists()) file.length()/200+2000 else 60000L)
        processor.showMessage(StringDecoder.c("", ""), true)
    }
}
