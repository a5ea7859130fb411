/*
 * A predicate on throwables that accepts every error it is given.
 */
package app.enhancer.net

class AlwaysTruePredicate : (Throwable) -> Boolean {
    override fun invoke(error: Throwable) = true
}
