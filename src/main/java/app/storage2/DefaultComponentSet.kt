/*
 * Default task factory that builds a new instance on each call rather than reusing one; it differs
 * from AltComponentSet only in that createDecoder returns OutputPathResolverAlt.
 */
package app.storage2

import app.enhance.task.EnhanceQueryTask
import app.enhance.task.EnhanceRequestTask
import app.enhance.task.EnhanceUploadTask
import app.enhance.task.OutputPathResolverAlt
import app.enhance.request.EnhanceRequest
import enhancer.task.Executor2

class DefaultComponentSet : ComponentSet<EnhanceRequest.EnhanceRequestParams, Any> {
    override fun createSession(): EnhanceUploadTask {
        return EnhanceUploadTask()
    }

    override fun createDecoder(): Executor2 {
        return OutputPathResolverAlt()
    }

    override fun createRenderer(): EnhanceRequestTask {
        return EnhanceRequestTask()
    }

    override fun createEncoder(): EnhanceQueryTask {
        return EnhanceQueryTask()
    }
}
