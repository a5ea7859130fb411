/*
 * Moves the first entry whose data.id is "ForYou" from list to the end of targetList; with no
 * match, both lists stay unchanged.
 */
package app.home

/**
 * 将 ForYou 页从 list 移到 targetList
 */
class MoveForYouAction(
    private val list: ArrayList<HomeMutStyleEntity>,
    private val targetList: ArrayList<HomeMutStyleEntity>
): ()->Unit {
    override fun invoke() {
         val index = list.indexOfFirst { it.data.id == "ForYou" }
         if (index >=0){
             val item = list[index]
             targetList.add(item)
             list.removeAt(index)
         }
    }
}
