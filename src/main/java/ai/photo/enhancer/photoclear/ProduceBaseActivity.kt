package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.debug.lan.DebugProcessingActivity

/** The debug processing page that the screen alias RDProduce names as its base. */
typealias ProduceBaseActivity = DebugProcessingActivity
