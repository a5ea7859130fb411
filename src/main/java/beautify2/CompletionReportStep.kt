package beautify2

import app.model.EnhanceTask
import app.net.QueryCallback
import app.pairs.StringPair
import app.request.StringDecoder

class CompletionReportStep(private val processor: QueryCallback,private val model:EnhanceTask, private val pairs:ArrayList<StringPair>,private val duration:Long) {


    suspend fun execute()
    {
        processor.onEvent(75,98, EnhanceEstimates.estimateDuration(pairs.size, model.uploadFilePath))
        processor.showTime(StringDecoder.c("", ""),EnhanceEstimates.formatTime(duration/10))
        processor.showMessage(StringDecoder.c("", ""), true)
    }

}
