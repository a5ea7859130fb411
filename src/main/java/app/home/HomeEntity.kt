/*
 * Common type for every home list row, each exposing a numeric itemType tag.
 */
package app.home

/**
 * Home列表项基类
 */
interface HomeEntity {
    val itemType: Int
}
