package app.actions

/**
 * The item listener that the detection-error sheet (avatar.AvatarDetectDialog) is given when it
 * lists the photos not suitable for an avatar; the sheet keeps it as its onItemClickListener.
 */
class NotSuitableItemClickListener
