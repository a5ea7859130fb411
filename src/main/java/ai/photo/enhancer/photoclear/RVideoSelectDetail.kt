/*
 * Concrete activity extending VideoSelectDetailActivity, adding no members of its own.
 */
package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.vfix.b_video_detail.VideoSelectDetailActivity

class RVideoSelectDetail : VideoSelectDetailActivity()
