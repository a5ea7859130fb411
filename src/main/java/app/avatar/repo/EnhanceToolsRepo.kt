/*
 * Builds the list of enhance tools to show. Config order comes from ToolsConfigLoader, each entry
 * is matched to a tool from ToolInfoListProvider and given the config's icon type, and the first
 * non-empty result is cached. Type 12 is dropped at build time when the token is invalid or no
 * context is given. Both public getters then drop type 11 unless a live context and the remote
 * flag allow it.
 */
package app.avatar.repo

import android.app.Application
import android.content.Context
import auth.TokenValidator
import app.home.AiToolsEntity
import log.LogLevelPrinter as Logger
import provider.ToolInfoListProvider
import app.util.isContextAlive

class EnhanceToolsRepo {

    val configList: List<EnhanceToolsConfig> by lazy {
        ToolsConfigLoader().invoke()
    }


    val toolInfoList: List<AiToolsEntity> by lazy {
        loadTools()
    }

    /**
     * 加载所有基础工具
     */
    private fun loadTools(): List<AiToolsEntity> {
        val toolsList:List<AiToolsEntity> = ToolInfoListProvider(this).invoke()
        return toolsList
    }

    val cachedTools = arrayListOf<AiToolsEntity>()

    fun getTools(context: Context?): List<AiToolsEntity> = getSortedTools(context)

    fun getSortedTools(context: Context?): List<AiToolsEntity> {
        val list = sortedTools(context)
        if(Logger.enabled){
            Logger.printChunked(6, "NewBetaTag","configList: $configList \nsorted: $list")
        }
        return list.asSequence().filter {
            // Type 11 is checked on every call, after the cache, so it can appear or vanish as the
            // context or remote flag changes.
            it.toolsType != 11 || (context != null && context.isContextAlive() && RemoteConfig.getInstance().isToolEnabled(context))
        }.toList()
    }


    fun getAvailableTools(application: Application?): ArrayList<AiToolsEntity> {
        val list = sortedTools(application)
        if(Logger.enabled){
            Logger.printChunked(6, "NewBetaTag","configList: $configList \nsorted: $list")
        }
        val arrayList = ArrayList<AiToolsEntity>()
        list.forEach {
            val isAvailable = if(it.toolsType == 11 ){
                application != null && application.isContextAlive()  && RemoteConfig.getInstance().isToolEnabled(application)
            }else{
                true
            }
            if(isAvailable){
                arrayList+=it
            }
        }
        return arrayList
    }

    private fun isAvailable(context: Context?): Boolean {
        val wcloudecapInvalidToken = context == null || TokenValidator.isTokenInvalid(context)
        return wcloudecapInvalidToken
    }


    fun sortedTools(context: Context?):ArrayList<AiToolsEntity> {

        // The first non-empty result is returned on every later call, whatever the context, so
        // type 12 is not filtered again; an empty result is rebuilt each time.
        if(cachedTools.isNotEmpty()) return cachedTools

        // A null context counts as an invalid token, so type 12 is left out.
        val wcloudecapInvalidToken = context?.let {
            isAvailable(context)
        } ?: true

        // 按配置顺序取工具，并带上配置的图标类型
        val list = configList.mapNotNull { cfg ->
            toolInfoList.find { it.toolsType == cfg.toolsType }
                ?.copy(iconType = cfg.iconType)
        }.filter {
            // Example: with an invalid token, config order 8, 13, 12, 1 yields 8, 13, 1; config
            // types with no matching tool are skipped by mapNotNull.
            !wcloudecapInvalidToken || it.toolsType != 12
        }

        cachedTools +=list
        return cachedTools
    }
}
