package app.helper

/** The home dialog helper under the name this package and its callers use. */
typealias HomeShowDialogHelper = ai.photo.enhancer.photoclear.HomeShowDialogHelper
