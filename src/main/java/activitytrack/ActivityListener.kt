/*
 * Declares entry and leave callbacks for implementers to receive.
 */
package activitytrack

interface ActivityListener {
  fun onEnter()
  fun onLeave()
}
