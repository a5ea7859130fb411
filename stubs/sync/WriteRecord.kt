// Stand-in for Firebase Realtime Database's pending user write (compiled name; not served).
package sync

class WriteRecord(val writeId: Long, val path: Any?)
