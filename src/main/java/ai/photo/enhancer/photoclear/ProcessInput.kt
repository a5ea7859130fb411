package ai.photo.enhancer.photoclear

/** What a process page hands REResultView's launcher: the path of the effect's result picture. */
class ProcessInput(val effectPath: String)
