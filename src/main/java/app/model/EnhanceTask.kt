package app.model

/** The t_em row: the DAOs name it EnhanceTask. */
typealias EnhanceTask = EnhancerModel
