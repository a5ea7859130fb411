package listeners

import app.callbacks.BooleanCallback

/** What the trial offer dialog reports to: its callback gets the outcome (null when closed). */
class TrialDialogListener(val callback: BooleanCallback)
