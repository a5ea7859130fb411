package taskflow

import app.multitask.DownloadFileHelper

/** Makes the step that copies a task flow's input file into its working folder. */
class MediaCallbackFactory : () -> DownloadFileHelper {
    override fun invoke(): DownloadFileHelper = DownloadFileHelper()
}
