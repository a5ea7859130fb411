package signal

import kotlinx.coroutines.flow.MutableStateFlow

/** A change notice of one kind of data: collectors of changes hear each emit (UpdateSignals). */
class UpdateSignal {
    val changes = MutableStateFlow(0)
}
