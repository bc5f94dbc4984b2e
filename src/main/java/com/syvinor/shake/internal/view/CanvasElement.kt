package com.syvinor.shake.internal.view

/**
 * A mark on an image, in the coordinates of the view it was made in: a stroke ([points] are its
 * x, y pairs, drawn in [color] at [strokeWidth]) or a blurred rectangle (two corners).
 */
internal data class CanvasElement(
    val points: List<Float>,
    val color: Int = 0,
    val strokeWidth: Float = 0f
)
