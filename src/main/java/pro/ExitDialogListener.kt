package pro

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity

/**
 * What app.result.ui.ExitDialog's buttons act on: the result page that opened the dialog (its
 * keep and exit handlers log against the page's process type and finish it).
 */
class ExitDialogListener(val activity: ResultCShowActivity)
