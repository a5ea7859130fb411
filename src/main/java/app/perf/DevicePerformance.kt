package app.perf

/** The device's performance level, under the name the photo actions use. */
typealias DevicePerformance = app.util.DevicePerformance
