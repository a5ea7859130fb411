package app.model

/** One restore result row, under the name the restore-record insert uses. */
typealias RestoreResultData = RestoreResultModel
