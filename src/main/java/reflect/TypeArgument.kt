package reflect

/** A type argument as written at a use site: its variance and type, or the star projection. */
typealias TypeArgument = kotlin.reflect.KTypeProjection
