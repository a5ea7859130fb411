package render

/** Something a renderer draws onto at a position (NamedResolver.draw takes one; it draws nothing). */
interface RenderTarget
