package beautify2

import app.enhancer.EnhancerCallback as QueryCallback
import app.request.StringDecoder

class ProgressTextUpdateStep(private val processor: QueryCallback,private val progress:Long) {

    suspend fun execute()
    {
        processor.showTime(StringDecoder.c("", ""),if(progress/10>=10) StringDecoder.c("", "") else (progress/10).toString())
    }
}
