package app.beautify.panel

/** The face-box-aware bottom panel that the retouch panel hosts (auto or manual beautify). */
typealias FaceBoxPanel = BasePanel
