package text

/** The hidden-piece appender under its short name. */
typealias Bracket = BracketUtil
