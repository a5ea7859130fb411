package processing

import app.enhance.source.Sources
import sources.RestoreMediaSource

/** The filter result screen's processor steps: the same upload, request, query and download tasks. */
class ProcessRepository : Sources by RestoreMediaSource()
