package app.upload

/** The upload component, built on demand by [LazyProvider] kind 0. */
class UploadComponent
