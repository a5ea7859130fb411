/*
 * Cloneable holder whose clone returns a shallow copy through Object.clone.
 */
package app.filter2

class ImageSettings : Cloneable{
    @Override
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
