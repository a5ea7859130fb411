package ext

import android.content.Intent

/** Extra set when the FAQ page is reopened after its main host failed to load. */
const val EXTRA_USE_BACKUP_URL = "ekb_ubu"

/** Whether this FAQ intent asks for the backup host. */
fun useBackupUrl(intent: Intent?): Boolean = intent?.getBooleanExtra(EXTRA_USE_BACKUP_URL, false) ?: false
