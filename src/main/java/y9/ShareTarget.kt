package y9

/** An app that takes a shared picture: its label and the activity that receives it. */
data class ShareTarget(val label: String, val packageName: String, val activityName: String)
