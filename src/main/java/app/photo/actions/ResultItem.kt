/*
 * Common type for result-list entries, which are told apart by itemType; the entities in this
 * package use 2, 4 and 5.
 */
package app.photo.actions

interface ResultItem {
    val itemType: Int
}
