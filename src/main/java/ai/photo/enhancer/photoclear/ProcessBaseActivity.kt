package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity

/** The process screen that the screen aliases (REProcess) and the result launchers name as their base. */
typealias ProcessBaseActivity = NewProcessActivity
