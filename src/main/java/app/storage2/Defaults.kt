/*
 * Empty class with no members, state or behavior of its own.
 */
package app.storage2

class Defaults {

}
