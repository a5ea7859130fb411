package app.model3

import app.filter2.StateHolder

class ItemList : StateHolder<Item>() {
    val itemList: ArrayList<Item> = arrayListOf(Item())

    override val items: MutableList<Item>
        get() = itemList

    fun reset() {
        items.clear()
        hasMoreChanges = 0
        update()

        itemList.add(Item())
    }
}
