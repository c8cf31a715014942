/*
 * Lists three icon identifiers as constants of the library's ImageResource type.
 */
package com.prirario.circle.core;

import com.dralanor.scratch.viewmodel.ImageResource;

public enum ImageResources implements ImageResource {
    ADD_EMAIL_ICON,
    DEFECT_MINOR_ICON,
    REMOVE_EMAIL_ICON,
}
