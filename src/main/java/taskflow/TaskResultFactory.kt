package taskflow

import ads.model.Result

class TaskResultFactory : (String, Int, List<*>) -> Result.Success {
    override fun invoke(
        id: String,
        processedTaskId: Int,
        resultItems: List<*>
    ): Result.Success {
        return Result.Success(id, processedTaskId, resultItems)
    }
}
