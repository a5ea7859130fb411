/*
 * Concrete activity that inherits everything from FaqActivity and adds nothing.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.pages.faq.FaqActivity

class RFaq : FaqActivity()
