/*
 * Uploads and downloads objects under a public/ prefix, signing each request with AWS Signature
 * Version 4 and temporary credentials. Each transfer picks a signing instant (savedDate or the
 * current UTC clock) and builds the request with its x-amz headers. It then hashes a canonical
 * form of the request into a string to sign, chains HMAC-SHA256 keys down to a signing key and
 * adds the Authorization header. The enqueued call reports to a callback that resumes the caller
 * and uses parseTimestamp and extractErrorCode.
 */
package app.s3upload

import app.auth.credentials.Credentials
import app.storage.StorageTransfer
import kotlinx.coroutines.suspendCancellableCoroutine
import log.LogUtil
import log.Logger
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import okio.buffer
import okio.source
import java.io.File
import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class S3Uploader(internal val httpClient: OkHttpClient) {

    /**
     * date is the UTC day (yyyyMMdd) used in the credential scope, and dateTime is the full UTC
     * timestamp sent as X-Amz-Date. Both are taken from one instant.
     */
    data class RequestData(val date: String, val dateTime: String)

    /**
     * Uploads [file] under [key] and resumes with the key once the upload succeeded.
     */
    suspend fun uploadFile(key: String, file: File, creds: Credentials, savedDate: Date?): String? =
        suspendCancellableCoroutine { continuation ->
        val byteString = file.source().buffer().use { it.readByteString() }
        /**
         * The whole file is read into memory to hash it. The same hex value is both sent as
         * X-Amz-Content-Sha256 and placed in the canonical request.
         */
        val payloadSha256Hex = byteString.sha256().hex()
            val mediaType: MediaType? = null
        val body = file.asRequestBody(mediaType)

        /**
         * A non-null savedDate signs with that instant instead of the device clock, so a request
         * can be re-signed with an externally supplied time.
         */
        val requestData = if (savedDate != null) requestDataFor(savedDate) else currentRequestData()

        val date = requestData.date
        val dateTime = requestData.dateTime
        LogUtil.logWithTag("upload_file", "date: $date dateTime $dateTime")


        /**
         * The four headers set here plus host are all signed. Adding, removing or renaming one
         * also requires changing the hard-coded SignedHeaders list below.
         */
        val request = Request.Builder().apply {
            header("Content-Type", "application/octet-stream")
            header("X-Amz-Date", dateTime)
            header("X-Amz-Security-Token", creds.sessionToken)
            header("X-Amz-Content-Sha256", payloadSha256Hex)
            url(StorageTransfer.endpoint("https://upload-bucket.storage.example") + "/public/${key}")
            method("PUT", body)
        }.build()

        val stringToSign = createStringToSign(
            request = request,
            date = date,
            dateTime = dateTime,
            payloadSha256Hex = payloadSha256Hex
        )

        // SigV4 key derivation: each step is keyed with the previous result
        val dateKey = date.encodeUtf8()
            .hmacSha256("AWS4${creds.secretKey}".encodeUtf8())
        val regionKey = REGION.encodeUtf8().hmacSha256(dateKey)
        val serviceKey = SERVICE.encodeUtf8().hmacSha256(regionKey)
        val signingKey = "aws4_request".encodeUtf8().hmacSha256(serviceKey)
        val signature = stringToSign.encodeUtf8()
            .hmacSha256(signingKey)
            .hex()
        /**
         * The credential scope in this header must use the same date, region and service as the
         * string to sign, or the server computes a different signature.
         */
        val authHeader =
            "AWS4-HMAC-SHA256 Credential=${creds.accessKeyId}/$date/$REGION/$SERVICE/aws4_request, " +
                    "SignedHeaders=content-type;host;x-amz-content-sha256;x-amz-date;x-amz-security-token, " +
                    "Signature=$signature"

        val requestWithAuth = request.newBuilder()
            .header("Authorization", authHeader)
            .build()

            val url2 = requestWithAuth
            val callback = UploadCallback(
                continuation = continuation,
                savedDate = savedDate,
                uploader = this,
                requestData = requestData,
                key = key
            )
            val call = url2.let { httpClient.newCall(it) }
            call.enqueue(callback)
            /**
             * Cancelling the coroutine cancels the HTTP call unless it is already cancelled.
             */
            continuation.invokeOnCancellation(UploadCancelHandler(call))
    }

    /**
     * Downloads the object at key into file using the same signing steps as uploadFile. It hashes
     * an empty body because a GET sends none, and DownloadCallback resumes with the file or an
     * exception.
     */
    suspend fun downloadFile(key: String, creds: Credentials, file: File, savedDate: Date?): Any? =
        suspendCancellableCoroutine { continuation ->
        val payloadSha256Hex = ByteString.EMPTY.sha256().hex()

        val requestData = if (savedDate != null) requestDataFor(savedDate) else currentRequestData()

        val date = requestData.date
        val dateTime = requestData.dateTime
        LogUtil.logWithTag("upload_file", "date: $date dateTime $dateTime")


        val request = Request.Builder().apply {
            header("Content-Type", "application/octet-stream")
            header("X-Amz-Date", dateTime)
            header("X-Amz-Security-Token", creds.sessionToken)
            header("X-Amz-Content-Sha256", payloadSha256Hex)
            url(StorageTransfer.endpoint("https://upload-bucket.storage.example") + "/public/${key}")
            // Content-Type is still sent on the GET because it is part of the fixed SignedHeaders
            // list.
            method("GET", null)
        }.build()

        val stringToSign = createStringToSign(
            request = request,
            date = date,
            dateTime = dateTime,
            payloadSha256Hex = payloadSha256Hex
        )

        // SigV4 key derivation: each step is keyed with the previous result
        val dateKey = date.encodeUtf8()
            .hmacSha256("AWS4${creds.secretKey}".encodeUtf8())
        val regionKey = REGION.encodeUtf8().hmacSha256(dateKey)
        val serviceKey = SERVICE.encodeUtf8().hmacSha256(regionKey)
        val signingKey = "aws4_request".encodeUtf8().hmacSha256(serviceKey)

        val signature = stringToSign.encodeUtf8()
            .hmacSha256(signingKey)
            .hex()

        val authHeader =
            "AWS4-HMAC-SHA256 Credential=${creds.accessKeyId}/$date/$REGION/$SERVICE/aws4_request, " +
                    "SignedHeaders=content-type;host;x-amz-content-sha256;x-amz-date;x-amz-security-token, " +
                    "Signature=$signature"

        val requestWithAuth = request.newBuilder()
            .header("Authorization", authHeader)
            .build()

            val url2 = requestWithAuth
            val callback = DownloadCallback(
                continuation = continuation,
                savedDate = savedDate,
                uploader = this,
                requestData = requestData,
                file = file,
            )
            val call = url2.let { httpClient.newCall(it) }
            call.enqueue(callback)
            continuation.invokeOnCancellation(DownloadCancelHandler(call))
    }

    /**
     * Parses a dateTime string back to epoch milliseconds in UTC, logging and returning null on
     * any failure; the callbacks compare the result with the server's Date header.
     */
    internal fun parseTimestamp(dateTime: String): Long? {
        return try {
            SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(dateTime)?.time
        } catch (e: Throwable) {
            Logger.logError("s3dtt", e)
            null
        }
    }

    /**
     * Returns at most 50 characters between the first <Code> and </Code> of the error body. It
     * returns an empty string when there is no body or the bounds are invalid, such as when
     * </Code> is absent. Reading the body consumes it.
     */
    internal fun extractErrorCode(response: Response): String =
        response.body?.let { body ->
            val str = body.string()
            try {
                val from = str.indexOf("<Code>") + 6
                val to = str.indexOf("</Code>")
                str.substring(from, to).take(50)
            } catch (e: Throwable) {
                e.printStackTrace()
                ""
            }
        } ?: ""

    private companion object {
        private const val ALGORITHM = "AWS4-HMAC-SHA256"
        private const val REGION = "us-east-1"
        private const val SERVICE = "s3"

        /**
         * Builds the string to sign: the algorithm name, dateTime, credential scope and the
         * SHA-256 hex of the canonical request, each on its own line.
         */
        private fun createStringToSign(
            request: Request,
            date: String,
            dateTime: String,
            payloadSha256Hex: String
        ): String {
            // host is not set on the request but is added here for signing, so it appears in both
            // header lists. Sorting by lowercase name gives the canonical order.
            val headers = request.headers.newBuilder()
                .apply {
                    add("host", request.url.host)
                }
                .build()
                .sortedBy { it.first.lowercase() }

            val canonicalHeaders = headers
                .foldIndexed("") { index, acc, cur ->
                    // trim each header value:

                    val (key, value) = cur
                    val keyLower = key.lowercase()
                    val valueTrimmed = value.trim()
                    // The last header line gets no newline; the template below adds it, plus the
                    // blank line before the signed header list.
                    val formatted = "$keyLower:$valueTrimmed${if (index == headers.size - 1) "" else "\n"}"
                    acc + formatted
                }

            val signedHeaders = headers
                .foldIndexed("") { index, acc, cur ->
                    val key = cur.first.lowercase()
                    acc + key + if (index == headers.size - 1) "" else ";"
                }

            // The already-encoded path serves as the canonical URI, and the empty line after it
            // stands for an empty query string.
            val rawPath = request.url.encodedPath
            val canonicalRequest =
                "${request.method}\n" +
                        "$rawPath\n\n" +
                        "$canonicalHeaders\n\n" +
                        "$signedHeaders\n" +
                        payloadSha256Hex


            val hashedCanonicalRequestHex = canonicalRequest.encodeUtf8()
                .sha256()
                .hex()

            val credentialScope = "$date/$REGION/$SERVICE/aws4_request"
            return "$ALGORITHM\n" +
                    "$dateTime\n" +
                    "$credentialScope\n" +
                    hashedCanonicalRequestHex
        }

        private fun currentRequestData(): RequestData {
            val now = OffsetDateTime.now().withOffsetSameInstant(ZoneOffset.UTC)
            val date = now.format(DateTimeFormatter.ofPattern("yyyyMMdd"))
            val dateTime = now.format(DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'"))
            return RequestData(date, dateTime)
        }

        /**
         * The formatters are created per call and set to UTC, so a saved instant is formatted in
         * the same zone as currentRequestData.
         */
        private fun requestDataFor(timestamp: Date): RequestData {
            val date = SimpleDateFormat("yyyyMMdd", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.format(timestamp)

            val dateTime = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.format(timestamp)

            return RequestData(date, dateTime)
        }
    }
}
