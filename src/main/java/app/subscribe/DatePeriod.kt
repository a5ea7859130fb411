/*
 * Names the three billing periods as singletons, so a when over them can be exhaustive.
 */
package app.subscribe

sealed interface DatePeriod {
    data object Month : DatePeriod
    data object Week : DatePeriod
    data object Year : DatePeriod
}
