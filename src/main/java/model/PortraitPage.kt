package model

/** A portrait task's server answer: the styles made so far and whether the server has finished. */
data class PortraitPage(val styles: List<PortraitGroup>, val isFinished: Boolean)
