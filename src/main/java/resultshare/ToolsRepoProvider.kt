package resultshare

import app.avatar.repo.EnhanceToolsRepo

/** Lazy source of the tools repo of the result page. */
class ToolsRepoProvider : () -> EnhanceToolsRepo {
    override fun invoke(): EnhanceToolsRepo = EnhanceToolsRepo()
}
