package processing

import app.enhance.source.FileRepository
import sources.RestoreExtraSource

/** The filter result screen's run files: a fresh folder per run and the source copied into it. */
class ProcessJob : FileRepository by RestoreExtraSource()
