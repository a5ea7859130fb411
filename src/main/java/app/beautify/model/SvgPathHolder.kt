/*
 * Holds a path string and converts it into an Android Path, returning whatever was built before
 * any parse error.
 */
package app.beautify.model

import android.graphics.Path

data class SvgPathHolder(
    var pathStr: String = ""
) {

    // Parses space-separated "M x y", "L x y" and "Z" commands.
    fun toPath(): Path {
        val path = Path()

        try {
            // Tokens are split on single spaces, so doubled spaces yield empty tokens that the
            // else branch skips.
            val tempStr = pathStr.trim().toString()
            val arr = tempStr.split(" ")
            var i = 0
            while (i < arr.size) {
                val s = arr[i]
                when (s) {
                    "M" -> {
                        // A command missing coordinates, or with a non-numeric one, throws here
                        // and the catch keeps the partial path, so "M 0 0 L 5" yields only the
                        // moveTo.
                        val x = arr[i+1].toFloat()
                        val y = arr[i+2].toFloat()
                        path.moveTo(x, y)
                        i += 3
                    }

                    "L" -> {
                        val x = arr[i+1].toFloat()
                        val y = arr[i+2].toFloat()
                        path.lineTo(x, y)
                        i += 3
                    }

                    "Z" -> {
                        path.close()
                        i += 1
                    }

                    else -> {
                        i += 1
                    }
                }
            }
        } catch (err: Throwable) {
            err.printStackTrace()
        }

        return path
    }

    override fun toString(): String {
        return "pathStr length=${pathStr.length}"
    }
}
