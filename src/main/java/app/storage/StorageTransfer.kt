/*
 * Holds one OkHttpClient with ten-minute connect, read and write timeouts, shared by the
 * credentials client and S3Uploader. uploadFile and downloadFile fetch credentials for the
 * identity pool first, then hand a block to HttpRequestHandler along with a retry predicate and an
 * error mapper. Results are logged under the upload_file tag, and endpoint picks the configured
 * server address or a fallback.
 */
package app.storage

import aws.cognito.CognitoDataSourceRemote as CredentialsApi
import aws.cognito.CognitoRepo as CredentialsClient
import aws.cognito.CredentialsStore
import app.db.dao.FaceStyleDoneQuery
import app.enhancer.net.HttpClient
import app.enhancer.net.HttpRequestHandler
import app.media.CompositeFunction
import app.photoeditor.view.ThrowableCallback
import app.s3upload.S3Uploader
import base.AppContext
import java.io.File
import java.util.concurrent.TimeUnit
import log.Logger
import okhttp3.OkHttpClient

object StorageTransfer {

    private const val TAG = "upload_file"
    private const val IDENTITY_POOL_ID = "YOUR_IDENTITY_POOL_ID"

    @JvmField
    internal val client: CredentialsClient

    @JvmField
    val cache: S3Uploader

    /**
     * Runs once on first access to the object, so client and cache exist before any method uses
     * them.
     */
    init {
        val builder = OkHttpClient.Builder()
        val unit = TimeUnit.MINUTES
        builder.connectTimeout(10L, unit)
        builder.readTimeout(10L, unit)
        builder.writeTimeout(10L, unit)
        val httpClient = builder.build()
        client = CredentialsClient(CredentialsStore, CredentialsApi(httpClient))
        cache = S3Uploader(httpClient)
    }

    /** A storage address: the app's "server_url" setting (HttpClient.baseUrl) when set, else [default]. */
    fun endpoint(default: String): String =
        AppContext.application?.let { HttpClient.baseUrl(it) }?.ifEmpty { null }?.trimEnd('/') ?: default

    /**
     * Credentials are fetched once, before the handler runs, so every attempt of the block reuses
     * them; a null result throws ServiceException only when the block itself runs.
     */
    suspend fun uploadFile(
        fullLink: String,
        uploadFile: File,
    ) = HttpRequestHandler.upload(
        shouldRetry = { true },
        mapError = { FaceStyleDoneQuery(2)(it) as Throwable? },
        block = client.getCredentials(IDENTITY_POOL_ID).let { creds ->
            suspend { putFileResult(fullLink, uploadFile, creds ?: throw UploadException.ServiceException("credentials is null")) }
        }
    ).also {
        // Runs only after the handler returns normally; a thrown failure skips the log.
        Logger.logWithTag(TAG, "upload success: $it")
    }

    @Throws(UploadException.ServiceException::class)
    suspend fun downloadFile(fullLink: String, saveFile: File): File {
        // Fails before any credential request when the target file does not exist yet.
        if (!saveFile.exists()) throw UploadException.ServiceException("saveFile not exists")
        return HttpRequestHandler.download(
            shouldRetry = { true },
            mapError = { ThrowableCallback(1)(it) as Throwable? },
            block = client.getCredentials(IDENTITY_POOL_ID).let { creds ->
                suspend { getFileResult(fullLink, creds ?: throw UploadException.ServiceException("credentials is null"), saveFile) }
            }
        ).also {
            Logger.logWithTag(TAG, "download success: $it")
        }
    }

    /**
     * There is no credential step and no existence check here; the block goes straight to
     * putFileFullLink through HttpRequestHandler.upload.
     */
    @JvmStatic
    @Throws(UploadException::class)
    suspend fun download(downloadUrl: String, saveFile: File) =
        HttpRequestHandler.upload(
            shouldRetry = { true },
            mapError = { CompositeFunction(3)(it) as Throwable? },
            block = suspend { putFileFullLink(downloadUrl, saveFile) }
        )
}
