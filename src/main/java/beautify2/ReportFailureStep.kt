package beautify2

import app.net.QueryCallback

class ReportFailureStep(private val processor: QueryCallback,private val error:Throwable) {

    suspend fun execute()
    {
        processor.reportError(430,error)
    }
}
