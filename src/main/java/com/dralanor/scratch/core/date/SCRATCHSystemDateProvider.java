/*
 * The production date provider: each call reads System.currentTimeMillis into a new Date.
 */
package com.dralanor.scratch.core.date;

import java.util.Date;

/**
 * Gives the system clock's current date.
 */
public class SCRATCHSystemDateProvider implements SCRATCHDateProvider {
    @Override
    public Date now() {
        return new Date(System.currentTimeMillis());
    }
}
