package taskflow

import ads.model.Config

/**
 * Saves what task [id]'s flow has reached (each step's values) in its processor, so that a restart
 * of the task goes on from there instead of running the passed steps again.
 */
class AppLogger(
    private val processor: MultiTaskProcessor,
    private val id: String
) : (Config) -> Unit {
    override fun invoke(config: Config) {
        processor.saveStage(id, config)
    }
}
