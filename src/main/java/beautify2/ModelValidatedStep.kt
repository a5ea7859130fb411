package beautify2

import app.model.EnhanceTask

class ModelValidatedStep(private val enhancerModel:EnhanceTask) {

    suspend fun execute()
    {
        // Nothing to do: the model only has to be present.
    }

}
