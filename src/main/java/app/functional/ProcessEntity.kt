package app.functional

import context.QueryContext

/** A process lookup's answer that is an entity the app keeps (ProcessQueryLambda kind 1). */
interface ProcessEntity : QueryContext.ProcessQueryResult
