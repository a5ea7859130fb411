package beautify2

class UploadBatchContinuation(private val owner: FileUploader) {
    suspend operator fun invoke(): Any? {
        return owner.uploadS3FileWithSignature(null, null)
    }

}
