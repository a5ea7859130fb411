// Stand-in for the shrunk Lottie class u6.b_2 (LottieFrameInfo, not served under this name): the
// frame data handed to a value callback.
package u6

class b_2<T> {
    /** Start frame. */
    var a: Float = 0f
    /** End frame. */
    var b: Float = 0f
    /** Start value. */
    var c: T? = null
    /** End value. */
    var d: T? = null
    /** Linear keyframe progress. */
    var e: Float = 0f
    /** Interpolated keyframe progress. */
    var f: Float = 0f
    /** Overall progress. */
    var g: Float = 0f
}
