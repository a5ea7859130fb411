package app.model3

class Item : Cloneable {
    init {
        // The lists are created but not stored.
        ArrayList<Any>()
        ArrayList<Any>()
        ArrayList<Any>()
        ArrayList<Any>()
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()
}
