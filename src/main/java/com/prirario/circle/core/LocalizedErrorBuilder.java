/*
 * Builds SCRATCHError values whose code is always 0 and whose message is the text that the string
 * source returns for a key.
 */
package com.prirario.circle.core;

import com.dralanor.circumflex.LocalizedStringKey;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.scratch.core.operation.SCRATCHError;

public class LocalizedErrorBuilder {
    private final LocalizedStringSource stringSource;

    public LocalizedErrorBuilder(LocalizedStringSource stringSource) {
        this.stringSource = stringSource;
    }

    public SCRATCHError makeError(LocalizedStringKey key) {
        return new SCRATCHError(0, stringSource.get(key));
    }

    /**
     * The args go to the string source together with the key, for messages that take values.
     */
    public SCRATCHError makeError(LocalizedStringKey key, Object... args) {
        return new SCRATCHError(0, stringSource.get(key, args));
    }
}
