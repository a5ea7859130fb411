/*
 * Wraps a NewProcessActivity and exposes it as a read-only property.
 */
package app.process2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity

class ActivityBridge(val activity: NewProcessActivity)
