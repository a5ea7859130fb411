package app.progress

import ads.model.Level

/** The task stage a progress dialog shows; it restarts its animation when this changes. */
typealias TipState = Level
