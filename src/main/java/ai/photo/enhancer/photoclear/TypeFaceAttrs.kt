package ai.photo.enhancer.photoclear

/** The styleable TypeFaceTextView reads (its typeface name, index 0). */
object TypeFaceAttrs {
    @JvmField
    val TYPE_FACE_TEXT_VIEW: IntArray = R.styleable.TypeFaceTextView
}
