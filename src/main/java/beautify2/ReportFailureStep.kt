package beautify2

import app.enhancer.EnhancerCallback as QueryCallback

class ReportFailureStep(private val processor: QueryCallback,private val error:Throwable) {

    suspend fun execute()
    {
        processor.reportError(430,error)
    }
}
