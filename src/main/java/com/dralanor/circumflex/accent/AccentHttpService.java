/*
 * Contract with a single fetch per locale, which returns the table wrapped in an operation.
 */
package com.dralanor.circumflex.accent;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.Map;

/**
 * Fetches the translations of one locale from the Accent service, as a key to text table; the
 * operation must be started by the caller.
 */
public interface AccentHttpService {
    SCRATCHOperation<Map<String, String>> translations(String locale);
}
