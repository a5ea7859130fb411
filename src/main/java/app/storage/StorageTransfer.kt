package app.storage

import app.auth.identity.CredentialsApi
import app.auth.identity.CredentialsClient
import app.auth.identity.CredentialsStore
import app.db.dao.FaceStyleDoneQuery
import app.enhancer.net.HttpRequestHandler
import app.media.CompositeFunction
import app.photoeditor.view.ThrowableCallback
import app.s3upload.S3Uploader
import java.io.File
import java.util.concurrent.TimeUnit
import log.Logger
import sg.w_2

/**
 * Holds one shared credentials client and uploader; both are built once in init over the same HTTP
 * client.
 */
object StorageTransfer {

    private const val TAG = "upload_file"
    private const val IDENTITY_POOL_ID = "YOUR_IDENTITY_POOL_ID"

    @JvmField
    val client: CredentialsClient

    @JvmField
    val cache: S3Uploader

    /**
     * The three builder calls each set a 10-minute limit, so a slow transfer of a large file runs
     * for minutes before it times out.
     */
    init {
        val builder = w_2.a_2()
        val unit = TimeUnit.MINUTES
        builder.a(10L, unit)
        builder.b(10L, unit)
        builder.c(10L, unit)
        val httpClient = w_2(builder)
        // The credentials client and the uploader share one HTTP client, so both get the same
        // timeouts.
        client = CredentialsClient(CredentialsStore(), CredentialsApi(httpClient))
        cache = S3Uploader(httpClient)
    }

    /**
     * Credentials are fetched before the upload block is built, so a credentials failure happens
     * before any transfer starts.
     */
    suspend fun uploadFile(
        fullLink: String,
        uploadFile: File,
    ) = HttpRequestHandler.upload(
        coroutineContext = null,
        exceptionHandler = FaceStyleDoneQuery(2),
        block = PutFileResultFunction(
            uploadFile, fullLink, client.getCredentials(IDENTITY_POOL_ID)
        )
    ).also {
        Logger.logWithTag(TAG, "upload success: $it")
    }

    @Throws(UploadException.ServiceException::class)
    suspend fun downloadFile(fullLink: String, saveFile: File): File {
        // The target file must already exist; a missing file fails at once with a service
        // exception and makes no request.
        if (!saveFile.exists()) throw UploadException.ServiceException("saveFile not exists")
        return HttpRequestHandler.download(
            coroutineContext = null,
            exceptionHandler = ThrowableCallback(1),
            block = GetFileResultFunction(
                saveFile, fullLink, client.getCredentials(IDENTITY_POOL_ID)
            )
        ).also {
            Logger.logWithTag(TAG, "download success: $it")
        }
    }

    /**
     * Despite its name this goes through HttpRequestHandler.upload with a full-link block and
     * needs no pool credentials.
     */
    @JvmStatic
    @Throws(UploadException::class)
    suspend fun download(downloadUrl: String, saveFile: File) =
        HttpRequestHandler.upload(
            coroutineContext = null,
            exceptionHandler = CompositeFunction(3),
            block = PutFileFullLinkFunction(downloadUrl, saveFile)
        )
}
