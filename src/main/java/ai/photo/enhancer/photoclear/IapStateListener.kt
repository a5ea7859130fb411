package ai.photo.enhancer.photoclear

import purchase.RestoreListener

/** Told when the user's purchases were read again (IapRepo's restore listeners). */
interface IapStateListener : RestoreListener {
    fun onVipStateChanged()
    override fun onRestoreSuccess() = onVipStateChanged()
}
