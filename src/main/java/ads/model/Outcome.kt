package ads.model

/** What a finished task flow produced; carried by its last Status. */
interface Outcome
