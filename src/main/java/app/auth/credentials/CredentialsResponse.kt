package app.auth.credentials

/** The answer to a credentials request: the temporary credentials and the identity they belong to. */
data class CredentialsResponse(
    val credentials: Credentials,
    val identityId: String,
)
