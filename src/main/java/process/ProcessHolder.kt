package process

import androidx.fragment.app.Fragment

/**
 * What the AI video give-up dialog (app.dialog3.ExitDialog) stands for: the page whose running
 * process it may give up; ResultCallback's confirm branch reads [host].
 */
class ProcessHolder(val host: Fragment)
