package app.storage

import app.auth.credentials.Credentials
import java.io.File

internal suspend fun getFileResult(remoteUrl: String, credentials: Credentials, toFile: File): File {
    return try {
        StorageTransfer.cache.downloadFile(remoteUrl, credentials, toFile, null) as File
    } catch (e: RetryAfterException) {
        StorageTransfer.cache.downloadFile(remoteUrl, credentials, toFile, e.dateTime) as File
    }
}
