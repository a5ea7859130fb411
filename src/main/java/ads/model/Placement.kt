package ads.model

import app.multitask.Kind
import java.util.UUID

/** The parameters of one task that MultiTaskProcessor runs; [uuid] is its task id. */
sealed class Placement {
    abstract val uuid: String

    /**
     * A photo to process: its [source] file, the server task type code ([priority]), the result
     * slot it fills ([kind]) and the server mode ([mode]).
     */
    data class Record(
        val source: Source.Url,
        val priority: Int,
        val kind: Kind,
        val mode: app.multitask.Placement,
        override val uuid: String = UUID.randomUUID().toString(),
    ) : Placement()
}
