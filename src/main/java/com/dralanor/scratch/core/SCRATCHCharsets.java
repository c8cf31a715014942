/*
 * Holds a shared UTF-8 Charset; every Java platform is required to support UTF-8, so this lookup
 * cannot fail.
 */
package com.dralanor.scratch.core;

import java.nio.charset.Charset;

/**
 * The charsets the library uses.
 */
public final class SCRATCHCharsets {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private SCRATCHCharsets() {
    }
}
