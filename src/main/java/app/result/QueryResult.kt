package app.result

import app.pairs.StringPair

/**
 * What an example-result query returns: [flag] says the results come from the configured example
 * set (so they are downloaded the example way), [pairs] holds the result keys, the main result first.
 */
class QueryResult(val flag: Boolean, val pairs: List<StringPair>)
