package base

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/** Base of the older pages' own dialogs. */
open class AlertDialogHost(context: Context) : AppCompatDialog(context)
