package app.avatar.repo

import app.model2.AvatarSourceModel

// The repository's updates in the call form the process starter uses.

suspend fun updateCoverPath(repository: AvatarProcessDataRepo, processId: Long, coverPath: String) =
    repository.updateCoverPath(processId, coverPath)

suspend fun updateStyleListWithOrderType(
    styleList: List<AvatarSourceModel>,
    repository: AvatarProcessDataRepo,
    processId: Long,
    orderType: Int,
) = repository.updateStyleListWithOrderType(styleList, processId, orderType)
