package com.dralanor.scratch.core.event;

/**
 * What to do when a promise is completed a second time.
 */
interface SCRATCHPromiseAlreadyCompletedStrategy {
    /**
     * @param promiseName the name of the promise completed twice, for the report
     */
    void execute(String promiseName);
}
