package app.photoeditor.view

import android.graphics.Matrix
import android.graphics.RectF
import preview.LookupPreviewController

// Call forms of the preview's frame and matrix, for views that reach it through its Java
// subclasses.

fun LookupPreviewController.getBitmapVisibleFrame(): RectF = bitmapVisibleFrame

fun LookupPreviewController.getCurrentMatrix(): Matrix = currentMatrix
