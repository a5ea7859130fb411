package app.avatar2

import ai.photo.enhancer.photoclear.avatar.c_process.AvatarProcessActivity

// Wraps an AvatarProcessActivity instance
class ActivityHolder(val activity: AvatarProcessActivity)
