/*
 * Counts a response as successful for codes 200 through 399 with e() null.
 */
package com.inmobi.media

public object ll {

    @JvmStatic
    public fun a(httpResponse: Pe_2): Boolean {
        val code: Int = httpResponse.c()
        return 200 <= code && code < 400 && httpResponse.e() == null
    }
}
