package app.model

/** The t_ai_video_process row: the DAOs name it AiVideoProcessEntity. */
typealias AiVideoProcessEntity = AiVideoProcessModel
