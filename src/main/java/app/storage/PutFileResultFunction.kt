package app.storage

import app.auth.credentials.Credentials
import java.io.File

internal suspend fun putFileResult(remoteUrl: String, file: File, credentials: Credentials): String {
    return try {
        StorageTransfer.cache.uploadFile(remoteUrl, file, credentials, null) as String
    } catch (e: RetryAfterException) {
        StorageTransfer.cache.uploadFile(remoteUrl, file, credentials, e.dateTime) as String
    }
}
