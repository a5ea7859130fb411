package beautify2

import app.model.EnhanceTask
import app.enhancer.EnhancerCallback as QueryCallback

class ShowModelStep(private val processor: QueryCallback,private val model:EnhanceTask) {

    suspend fun execute()
    {
        processor.updateModel(model)
    }
}
