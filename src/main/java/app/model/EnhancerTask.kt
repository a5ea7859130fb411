package app.model

/** The t_em row under the name the enhance steps use. */
typealias EnhancerTask = EnhancerModel
