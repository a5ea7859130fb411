package adjust

/**
 * The adjust tool's controller that an editor creates lazily (ZeroArgDispatcher kind 4, after
 * reading the source bitmap's aspect ratio); it holds no state of its own.
 */
class AdjustController
