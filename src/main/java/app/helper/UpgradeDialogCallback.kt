package app.helper

/**
 * Told when the upgrade prompt closes (cancelled or dismissed). [helper] is the home dialog helper
 * that showed it: the prompt marks its home screen through it when it comes up.
 */
abstract class UpgradeDialogCallback(val helper: HomeShowDialogHelper) {
    abstract fun onDismiss()
}
