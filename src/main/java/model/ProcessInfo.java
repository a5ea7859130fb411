package model;

/** A process step's record in the example page's listener; the page passes it on to the listener's defaults only. */
public final class ProcessInfo {
}
