/*
 * Implementations turn a Date into text, and callers depend on this interface only.
 */
package com.dralanor.scratch.core.date;

import java.util.Date;

/**
 * Formats dates with the pattern and locale it was created with.
 */
public interface SCRATCHDateFormatter {
    String format(Date date);
}
