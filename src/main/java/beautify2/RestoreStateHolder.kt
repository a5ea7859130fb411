package beautify2

class RestoreStateHolder {
    suspend fun restore() = PhotoEnhancerUtil.downloadEnhanceResultWithFirebase(null, null, null, false)
}
