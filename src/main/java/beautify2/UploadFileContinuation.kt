package beautify2

class UploadFileContinuation(private val owner: FileUploader) {
    suspend operator fun invoke(): Any? {
        return owner.uploadFile(null, null)
    }

}
