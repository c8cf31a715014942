package com.dralanor.scratch.core.operation;

/**
 * Queue on which results and events are delivered to their listeners (for example the UI thread).
 */
public interface SCRATCHDispatchQueue extends SCRATCHExecutionQueue {
}
