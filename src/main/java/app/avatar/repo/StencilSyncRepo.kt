package app.avatar.repo

/** Holds the listener told when the synced stencil data changes. */
object StencilSyncRepo {
    @JvmField var listener: StencilDataRepo.ChangeListener? = null
}
