package ai.photo.enhancer.photoclear

/** Purchase-event tags of a plan group: "<prefix><plan>" and "<prefix><all>". */
object StatEventUtils {
    fun addGroupTags(prefix: String, plan: String, tags: MutableList<String>, all: String) {
        tags.add(prefix + plan)
        tags.add(prefix + all)
    }
}
