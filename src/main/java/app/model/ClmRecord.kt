package app.model

/** The t_clm row: the DAOs name it ClmRecord. */
typealias ClmRecord = ColorizeModel
