package dismiss

/** Something that can be dismissed and tells a callback when it is. */
interface Dismissible {
    /** Told once the dialog is dismissed. */
    interface DismissCallback {
        fun onDismiss()
    }
}
