package com.dralanor.scratch.viewmodel;

/**
 * Platform-independent identifier of an image; each platform maps it to its own drawable (on
 * Android through the binding adapters' image mapper). Usually implemented by an enum.
 */
public interface ImageResource {
}
