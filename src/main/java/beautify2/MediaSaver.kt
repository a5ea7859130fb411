package beautify2

// The beautify upload/download object (FilterException codes) under the name the beautify engines use.
typealias MediaSaver = BeautifyFileUtil
