/*
 * Bare subclass of NewPreviewActivity with no overrides or extra state.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity

class RPreview : NewPreviewActivity()
