package com.dralanor.scratch.viewmodel.android

/**
 * Shape a view is cropped to by the `crop` binding attribute.
 */
enum class ViewCrop {
    /** The view keeps its own shape. */
    NONE,
    /** Rounded into a circle whose diameter is the view's width. */
    CIRCLE
}
