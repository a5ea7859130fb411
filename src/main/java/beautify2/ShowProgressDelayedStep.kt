package beautify2

import app.enhancer.EnhancerCallback as QueryCallback

class ShowProgressDelayedStep(private val processor: QueryCallback) {


    suspend fun execute()
    {
        processor.onEvent(0,5,1000)
    }
}
