package app.config2

/** The remote version file's parser in the form fetchRemoteByUrl takes; a null body fails. */
class ControlDataParser : (String?) -> Result<Any?> {
    override fun invoke(json: String?): Result<Any?> =
        if (json == null) Result.failure(IllegalArgumentException("empty version file")) else RemoteVersionParser().invoke(json)
}
