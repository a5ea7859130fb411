/*
 * reset clears getItems(), sets position to zero, calls update, and then adds a fresh Item to
 * itemList.
 */
package app.model3

import app.filter2.StateHolder

class ItemList : StateHolder<Item>() {
    val itemList: ArrayList<Item> = arrayListOf(Item())

    override val fifo: MutableList<Item>
        get() = itemList

    fun reset() {
        getItems().clear()
        position = 0
        update()

        itemList.add(Item())
    }
}
