/*
 * Supplies the four enhance tasks for this configuration, building a fresh instance on every call;
 * it matches DefaultComponentSet except that createDecoder returns an OutputPathResolver rather
 * than an OutputPathResolverAlt.
 */
package app.storage2

import app.enhance.task.EnhanceQueryTask
import app.enhance.task.EnhanceRequestTask
import app.enhance.task.EnhanceUploadTask
import app.enhance.task.OutputPathResolver
import app.enhance.request.EnhanceRequest
import enhancer.task.Executor2

class AltComponentSet: ComponentSet<EnhanceRequest.EnhanceRequestParams, Any> {
    override fun createSession(): EnhanceUploadTask {
        return EnhanceUploadTask()
    }

    override fun createDecoder(): Executor2 {
        return OutputPathResolver()
    }

    override fun createRenderer(): EnhanceRequestTask {
        return EnhanceRequestTask()
    }

    override fun createEncoder(): EnhanceQueryTask {
        return EnhanceQueryTask()
    }

}
