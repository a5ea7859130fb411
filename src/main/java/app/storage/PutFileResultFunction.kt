package app.storage

import app.auth.credentials.Credentials
import java.io.File

internal suspend fun putFileResult(remoteUrl: String, file: File, credentials: Credentials): String {
    return try {
        AwsUploadUseCase.cache.uploadFile(remoteUrl, file, credentials, null)
    } catch (e: RetryAfterException) {
        AwsUploadUseCase.cache.uploadFile(remoteUrl, file, credentials, e.dateTime)
    }
}
