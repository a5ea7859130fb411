package beautify2

import app.model.AiPortraitModel
import app.process2.PortraitListenerAdapter
import app.request.StringDecoder
import java.io.File

class PortraitFileEstimate(
    private val listener: PortraitListenerAdapter,
    private val aiPortraitModel: AiPortraitModel,
    private val files: List<File>
) {


    operator fun invoke() {
        listener.onPortraitSuccess(aiPortraitModel)
        var fileProcessTime = 0L
        // Size-based estimate for existing files, one minute otherwise
        files.forEach {
            File( it.path).also {file->
                fileProcessTime += when(file.exists()){
                    true->(file.length()/200).toLong()+2000
                    else->60*1000L
                }
            }
        }
        listener.onStep(5, 15,fileProcessTime)
        listener.showMessage(StringDecoder.decodeString(
            "",
            ""
        ), true)
    }
}
