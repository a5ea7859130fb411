/*
 * Names the two plan groups a picker can select, Basic and Ultra.
 */
package app.subscribe

sealed interface PlanType {
    data object Basic : PlanType
    data object Ultra : PlanType
}
