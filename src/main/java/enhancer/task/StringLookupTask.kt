package enhancer.task

import android.content.Context
import app.request.StringDecoder
import kotlinx.coroutines.coroutineScope
import android.app.Application
import app.preload.FetchDownloadUrl
import app.enhance.ResultItem
import result.BatchResult
import result.EnhanceCall
import result.EnhanceException

abstract class StringLookupTask : AbDownloadTask(), Executor2 {

    abstract fun buildUrl(ctx: Context, token: String, pkg: String, versionCode: Int): String

    // The download step's target path is the one buildUrl resolves.
    override fun buildFilePath(context: Context, directory: String, fileName: String, index: Int) = buildUrl(context, directory, fileName, index)

    companion object {
        /** Runs [task]'s lookup for the names and name pairs. */
        suspend fun resolveStrings(task: StringLookupTask, ctx: Context, token: String, names: List<String>, queries: List<Pair<String, String>>) =
            task.execute(ctx, token, names, queries)
    }

    override suspend fun execute(
        ctx: Context,
        token: String,
        packageNames: List<String>,
        queries: List<Pair<String, String>>,
    ): EnhanceCall<BatchResult> {
        if (packageNames.isEmpty()) {
            return EnhanceCall(
                executionError = EnhanceException(
                    323,
                    Exception(StringDecoder.decode("", "")),
                ),
                resultData = null,
            )
        }
        return try {
            val names = buildList<String> {
                packageNames.forEach { pkg ->
                    if (pkg.length > 0) add(pkg)
                }
                queries.forEach { (a, b) ->
                    if (a.length > 0 && b.length > 0) {
                        add(a)
                        add(b)
                    }
                }
            }
            val responses: Map<String, String> =
                FetchDownloadUrl(ctx.applicationContext as Application, names).fetch()?.entries?.associate { it.fileId to it.url }.orEmpty()
            val labels = buildList<String> {
                packageNames.forEach { pkg ->
                    val label = responses[pkg]
                    if (!label.isNullOrEmpty()) add(label)
                }
            }
            if (labels.isEmpty()) {
                return EnhanceCall(
                    executionError = EnhanceException(
                        323,
                        Exception(
                            StringDecoder.decode(
                                "",
                                "",
                            ),
                        ),
                    ),
                    resultData = null,
                )
            }
            // Downloads every fetched entry concurrently into its resolved path.
            val matched: Map<String, String> = coroutineScope { DownloadResultMapper(responses, this@StringLookupTask, ctx, token)(this) }
            val pairResults = buildList<Pair<String, String>> {
                packageNames.forEach { pkg ->
                    val label = matched[pkg]
                    if (label.isNullOrEmpty()) {
                        return EnhanceCall(
                            executionError = EnhanceException(
                                323,
                                Exception(
                                    StringDecoder.decode(
                                        "",
                                        "",
                                    ),
                                ),
                            ),
                            resultData = null,
                        )
                    }
                    add(Pair(pkg, label))
                }
            }
            if (pairResults.isEmpty()) {
                return EnhanceCall(
                    executionError = EnhanceException(
                        323,
                        Exception(
                            StringDecoder.decode(
                                "",
                                "",
                            ),
                        ),
                    ),
                    resultData = null,
                )
            }
            val resultPairs = buildList<Pair<ResultItem, ResultItem>> {
                queries.forEach { (a, b) ->
                    val labelA = matched[a]
                    val labelB = matched[b]
                    if (labelA != null && labelB != null) {
                        add(Pair(ResultItem(a, labelA), ResultItem(b, labelB)))
                    }
                }
            }
            val items = pairResults.map { (pkg, label) -> ResultItem(pkg, label) }
            EnhanceCall(executionError = null, resultData = BatchResult(items, resultPairs))
        } catch (e: Exception) {
            EnhanceCall(executionError = EnhanceException(323, e), resultData = null)
        }
    }
}
