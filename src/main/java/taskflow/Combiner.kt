package taskflow

import ads.model.Outcome

/** Makes a finished task's outcome from its task id, the processed task id and the downloaded results. */
typealias Combiner = (String, Int, List<*>) -> Outcome
