/*
 * SCRATCHMoment.now reads the time through this single method.
 */
package com.dralanor.scratch.core.date;

import java.util.Date;

/**
 * Source of the current date, so that the time can be replaced (for example in tests).
 */
public interface SCRATCHDateProvider {
    Date now();
}
