package app.upload

import app.avatar.repo.AvatarProcessDataRepo

/** Builds the avatar order repository that a screen keeps lazily (its cover path and ordered style list). */
class DefaultIndexInit(private val kind: Int) : () -> AvatarProcessDataRepo {
    override fun invoke(): AvatarProcessDataRepo = AvatarProcessDataRepo()
}
