/*
 * Holds one nullable value of any type in a read-only property.
 */
package app.photo.ui2

class ValueHolder(val value: Any?)
