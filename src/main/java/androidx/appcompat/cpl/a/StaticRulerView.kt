package androidx.appcompat.cpl.a

/** The tick ruler drawn under the rotate scroller. */
typealias StaticRulerView = com.solrelix.croprotateperspectivelib.widgets.StaticRulerView
