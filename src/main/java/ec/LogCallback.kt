package ec

/** The extra that the example result page hands with its "sample" events (carries nothing). */
object LogCallback
