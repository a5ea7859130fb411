package app.ui.misc

/**
 * The avatar photo picker's grid adapter (MelvoNorPhotoActivity builds it as
 * AvatarSelectPhotoAdapter(this)): the same adapter as [PhotoSelectAdapter], whose tip and action
 * items call back into that activity.
 */
typealias AvatarSelectPhotoAdapter = PhotoSelectAdapter
