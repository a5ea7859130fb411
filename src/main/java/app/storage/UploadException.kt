package app.storage

sealed class UploadException(message: String, val exception: Exception?) : Exception(message, exception) {
    class ServiceException(msg: String, e: Exception? = null) : UploadException(msg, e)
    class ClientException(msg: String, e: Exception? = null) : UploadException(msg, e)
}
