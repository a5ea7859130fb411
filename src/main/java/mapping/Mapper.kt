package mapping

/** Maps one object to another; used where a plain function object is passed around. */
interface Mapper {
    fun apply(inputObject: Any?): Any
}
