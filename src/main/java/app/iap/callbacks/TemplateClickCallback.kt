package app.iap.callbacks

import app.model2.BrareLorModelBean

/** Told which model template the user tapped in a TemplateAdapter. */
typealias TemplateClickCallback = (BrareLorModelBean) -> Any?
