package ai.photo.enhancer.photoclear.newprogress.e_result

import app.home.AiToolsEntity

/** The tool's type code, as the share page reads it. */
internal val AiToolsEntity.type: Int get() = toolsType
