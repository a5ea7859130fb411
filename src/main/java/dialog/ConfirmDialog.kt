package dialog

/** The confirm dialog's listener (the developer page's dismiss listener implements it). */
object ConfirmDialog {
    interface Listener {
        fun onPositive()
        fun onNegative()
        fun onDismiss()
    }
}
