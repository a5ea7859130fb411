package editor.step

// kind 0 orders two steps by index; any other kind takes a name and a list and does nothing
class StepFunction(val kind: Int): (Any?, Any?) -> Any {
  /**
   * Callers must pass EditStep pairs for kind 0, else a cast fails.
   */
  override fun invoke(p1: Any?, p2: Any?): Any = when (kind) { 
    0 -> (p1 as EditStep).index.compareTo((p2 as EditStep).index)
    else -> {
      p1 as String
      p2 as List<*>
      Unit
    }
  }
}
