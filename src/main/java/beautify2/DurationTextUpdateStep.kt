package beautify2

import app.enhancer.EnhancerCallback as QueryCallback
import app.request.StringDecoder

class DurationTextUpdateStep(private val processor: QueryCallback,private val duration:Long) {


    suspend fun execute()
    {
        processor.showTime(StringDecoder.c("", ""),if(duration/10>=10) StringDecoder.c("", "") else (duration/10).toString())
    }
}
