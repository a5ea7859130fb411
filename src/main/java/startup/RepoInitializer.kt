package startup

import app.avatar.repo.WaitSaveRepo

/**
 * Lazy initializer for a repository's handle, picked by [kind]. Kind 3: the face-history repo's
 * published history list (the LiveData the album observes through WaitSaveRepo.queue).
 */
class RepoInitializer(private val target: Any, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        3 -> (target as WaitSaveRepo).historyPhotos
        else -> throw IllegalArgumentException("RepoInitializer kind $kind")
    }
}
