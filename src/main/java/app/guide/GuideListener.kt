package app.guide

/**
 * What a guide overlay (app.effects.gradient.HighlightOverlayView) is given to report to; the
 * overlay only holds it, so it declares no members.
 */
interface GuideListener
