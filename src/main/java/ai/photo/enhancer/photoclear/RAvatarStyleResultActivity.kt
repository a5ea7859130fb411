package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity

/**
 * Avatar Style 结果页入口
 */
class RAvatarStyleResultActivity : AvatarStyleResultActivity()
