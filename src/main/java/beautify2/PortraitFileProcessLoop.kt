package beautify2

import app.process2.PortraitListenerAdapter
import app.request.StringDecoder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PortraitFileProcessLoop(
    private val listener: PortraitListenerAdapter,
    private val files: List<File>
) {
    suspend operator fun invoke(){


        var processTime =0L


        files.forEach {file->
            processTime+= withContext(Dispatchers.IO){
                EstimateProcessingTimeTask((file.path))()
            }

        }
        listener.onStep(15, 75,processTime)
        listener.showMessage(StringDecoder.decodeString(
            "",
            ""
        ), true)
    }

}
