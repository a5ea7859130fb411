package app.storage

import app.auth.credentials.Credentials
import java.io.File

internal suspend fun getFileResult(remoteUrl: String, credentials: Credentials, toFile: File): File {
    return try {
        AwsUploadUseCase.cache.downloadFile(remoteUrl, credentials, toFile, null)
    } catch (e: RetryAfterException) {
        AwsUploadUseCase.cache.downloadFile(remoteUrl, credentials, toFile, e.dateTime)
    }
}
