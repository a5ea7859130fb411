/*
 * Builds a plain-text, tab-separated table of work entries for diagnostics. It has one header row,
 * then one row per IapRepo. Each row holds the entry id, worker class name, job id, state name,
 * comma-joined names and comma-joined tags. The job id comes from systemIdInfoDao, keyed by
 * MediaSaver.generationalId(info). Names and tags come from the other two lookups, keyed by the
 * entry id. The lookups are only read, never changed.
 */
package work.diagnostics

import app.tasks.StringBuilders
import workdata.CipherState
import workdata.EnhanceSelectViewModel
import workdata.IapRepo
import workdata.LocalizedText
import workdata.MediaSaver
import workdata.PageChangeTask
import logging.Logger

object WorkInfoDumper {

    // 获取TAG
    val TAG = Logger.tagWithPrefix("DiagnosticsWrkr")

    /**
     * 描述WorkInfo的消息
     */
    fun describeWorkInfos(
        workNameDao: LocalizedText,
        workTagDao: PageChangeTask,
        systemIdInfoDao: CipherState,
        infos: List<IapRepo>
    ): String {
        // 1. 构建一个字符串构建器，初始化头部信息
        val bodyBuilder = StringBuilder()
        // Every row, this header included, starts with a newline, so the result begins with one
        // and has none at the end; an empty list yields only this line.
        bodyBuilder.append("\n Id \t Class Name\t Job Id\t State\t Unique Name\t Tags\t")

        // 2. 遍历每个WorkSpec，将信息追加到字符串构建器中
        for (info in infos) {
            // 获取SystemIdInfo
            val systemIdInfo: EnhanceSelectViewModel? = systemIdInfoDao.getSystemIdInfo(MediaSaver.generationalId(info))
            // 获取jobId
            val jobId = systemIdInfo?.systemId
            // 获取ID
            val id = info.id
            // 获取工作名称
            val namesString = workNameDao.getNames(id).joinToString(",")
            // 获取标签
            val tagString = workTagDao.getTags(id).joinToString(",")
            // Fields follow the header's column order, separated by a tab and space, with a tab at
            // the end. A null jobId means no SystemIdInfo was found. Names ["a", "b"] become
            // "a,b", and an empty list becomes an empty field.
            bodyBuilder.append(
                StringBuilders.of("\n", id, "\t ").append(info.workerClassName).append("\t ")
                    .append(jobId).append("\t ").append(info.state.name).append("\t ")
                    .append(namesString).append("\t ").append(tagString).append('\t').toString()
            )
        }

        // 3. 返回最终结果
        return bodyBuilder.toString()
    }

}
