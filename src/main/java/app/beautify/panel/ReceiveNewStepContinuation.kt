package app.beautify.panel

/**
 * Job launched for a new editor step.
 */
class ReceiveNewStepContinuation(
    val panel: ResultParams,
    val step: Any
)
