/*
 * Turns batch results and enhance responses into string-pair lists and copies them onto an
 * EnhanceTask. Each list starts with a single value paired with an empty string, followed by
 * key/value pairs.
 */
package beautify2

import app.model.EnhanceTask
import app.pairs.StringPair
import editor.error.BlurException
import editor.error.CodedException
import result.BatchResult
import enhancer.task.EnhanceResponse
import provider.LogHelper

class SignatureRequests : FileStoreApi {
	override fun resolveName(uuid: String, fileName: String): String {
		val builder = StringBuilder()
		LogHelper.appendPair("O2g-dDUv", "lLE2LZ8s", uuid, builder)
		// One builder is shared by both helper calls, so the uuid pair is appended before the file
		// name, and the second call's result is returned.
		return com.applovin.impl.H_2.a("WnUVbAVhIS8=", "ftuejEHb", fileName, builder)
	}

	override fun getErrorClass(): Class<out CodedException> = BlurException::class.java
	companion object {
		@JvmStatic
		fun toPairList(b: BatchResult): ArrayList<StringPair> {
			val all: ArrayList<StringPair> = ArrayList()
			val c = b.items.getOrNull(0)
			// With no items, the leading value is empty, so the list always has at least one
			// entry.
			val bo = c?.value ?: ""
			all.add(StringPair(bo, ""))
			b.pairs.forEach { h ->
				all.add(StringPair(h.first.value ?: "", h.second.value ?: ""))
			}
			return all
		}

		@JvmStatic
		fun toRawPairList(c: EnhanceResponse<*>): ArrayList<StringPair> {
			val all: ArrayList<StringPair> = ArrayList()
			val path = c.urls.getOrNull(0)
			all.add(StringPair(path ?: "", ""))
			// For example, urls [p, a, b, c] give [(p,""), (a,b)], and the leftover c is dropped
			// by the size filter.
			c.urls.drop(1).chunked(2).filter { it.size == 2 }.map { it[0] to it[1] }.forEach { h ->
				all.add(StringPair(h.first, h.second))
			}
			return all
		}

		// The first entry holds the path, the remaining entries are query parameters.
		@JvmStatic
		fun applyPathAndQuery(task: EnhanceTask, all: List<StringPair>) {
			// first() throws on an empty list, though both converters always emit a leading entry.
			task.resultS3Path = all.first().first
			if (all.size > 1) {
				for (i in 1 until all.size) {
					val h = all[i]
					task.resultFacePicS3PathPairList.add(h)
				}
			}
		}

		@JvmStatic
		fun applyHostAndParams(task: EnhanceTask, all: List<StringPair>) {
			// Pairs are appended to any already present, not replaced.
			task.tripleResultS3Path = all.first().first
			if (all.size > 1) {
				for (i in 1 until all.size) {
					val h = all[i]
					task.tripleResultFacePicS3PathPairList.add(h)
				}
			}
		}
	}
}
