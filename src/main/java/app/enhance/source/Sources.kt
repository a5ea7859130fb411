package app.enhance.source

import app.provider.LazyValueProvider
import enhancer.task.PollExecutor
import enhancer.task.ProcessExecutor
import enhancer.task.RequestExecutor
import enhancer.task.UploadExecutor

/**
 * The four steps of a processor run. As a [LazyValueProvider] the value is the polling step and
 * the alternate value the download step.
 */
interface Sources : LazyValueProvider {
    fun uploadExecutor(): UploadExecutor
    fun requestExecutor(): RequestExecutor
    fun pollExecutor(): PollExecutor
    fun processExecutor(): ProcessExecutor

    override fun computeValue(): Any? = pollExecutor()
    override fun computeAlternateValue(): Any? = processExecutor()
}
