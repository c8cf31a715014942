package com.dralanor.scratch.viewmodel.android

/**
 * Turns the [com.dralanor.scratch.viewmodel.ImageResource] values of view models into drawables
 * for every binding adapter of this package. The application sets it once at start; while it is
 * null, image bindings clear their images.
 */
@Volatile
var imageMapper: ImageMapper? = null
