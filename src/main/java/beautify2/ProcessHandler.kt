package beautify2

// The same upload/download interface that FileUploader declares, under the name some engines use.
typealias ProcessHandler = FileUploader
