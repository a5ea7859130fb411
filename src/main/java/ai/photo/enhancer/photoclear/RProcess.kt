/*
 * Bare subclass of NewProcessActivity with no overrides or extra state.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity

class RProcess : NewProcessActivity()
