package ai.photo.enhancer.photoclear.avatar.a_select

/**
 * Style ids the avatar photo picker passes on as the process id: the long style when more than
 * one style is picked, the short style otherwise.
 */
object AvatarScrollingOptionsActivity {
    const val STYLE_ID_LONG: Long = 2L
    const val STYLE_ID_SHORT: Long = 1L
}
