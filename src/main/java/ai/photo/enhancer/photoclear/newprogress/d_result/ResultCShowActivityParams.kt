/*
 * Pairs an index with the ResultCShowActivity it belongs to.
 */
package ai.photo.enhancer.photoclear.newprogress.d_result

class ResultCShowActivityParams(val index: Int, val activity: ResultCShowActivity)
