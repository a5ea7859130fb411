package context

/** Holds the result type of a process lookup (ProcessQueryLambda kind 1 narrows it to a ProcessEntity). */
class QueryContext {
    /** What a process lookup answers; a ProcessEntity when the process is one the app keeps. */
    interface ProcessQueryResult
}
