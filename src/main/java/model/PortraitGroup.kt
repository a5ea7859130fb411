package model

/** One style of a portrait task and the image URLs the server has made for it so far. */
data class PortraitGroup(val styleId: String, val urls: List<String>)
