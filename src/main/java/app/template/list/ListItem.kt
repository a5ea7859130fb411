package app.template.list

/** One entry of an edit history list; a blank entry marks the start. */
typealias ListItem = app.model3.Item
