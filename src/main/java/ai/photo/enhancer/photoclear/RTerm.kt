/*
 * Bare subclass of TermsOfUseActivity with no overrides or extra state.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.f_term.TermsOfUseActivity

class RTerm : TermsOfUseActivity()
