package listeners

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import process.CoverLoadListener

/** Follows the load of the face cover at [index] (the second one and on) of a multi-face run. */
class CoverRequestListener(activity: NewProcessActivity, index: Int) : CoverLoadListener(activity, index)
