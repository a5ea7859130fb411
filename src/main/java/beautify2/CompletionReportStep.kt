package beautify2

import app.model.EnhanceTask
import app.enhancer.EnhancerCallback as QueryCallback
import app.pairs.StringPair
import app.request.StringDecoder

class CompletionReportStep(private val processor: QueryCallback,private val model:EnhanceTask, private val pairs:ArrayList<StringPair>,private val duration:Long) {


    suspend fun execute()
    {
        processor.onEvent(75,98, FileUploader.calculateRetryDelay(pairs.size, model.uploadFilePath))
        processor.showTime(StringDecoder.c("", ""),FileUploader.formatCount(duration/10))
        processor.showMessage(StringDecoder.c("", ""), true)
    }

}
