package app.core

/** The application context holder, under the name the result dialogs use. */
typealias AppHolder = app.context.AppContextHolder
