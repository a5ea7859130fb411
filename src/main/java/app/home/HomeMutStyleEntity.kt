package app.home

import app.homestyle.HomeStyleDataList

/**
 * 分页样式条目
 */
data class HomeMutStyleEntity(override val itemType: Int, val data: HomeStyleDataList) : HomeEntity
