package processor

import beauty.remote.ProcessResult

/**
 * The result of one beauty processing request; T names the kind of output it carries.
 */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias AiEditorTaskProcessor<T> = ProcessResult
