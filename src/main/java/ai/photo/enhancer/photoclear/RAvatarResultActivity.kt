package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity

/**
 * Avatar 结果页入口
 */
class RAvatarResultActivity : AvatarResultActivity()
