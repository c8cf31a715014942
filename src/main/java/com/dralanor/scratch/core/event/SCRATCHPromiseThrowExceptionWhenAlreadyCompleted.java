/*
 * Strategy whose execution always throws SCRATCHAlreadyCompletedException carrying the promise
 * name.
 */
package com.dralanor.scratch.core.event;

class SCRATCHPromiseThrowExceptionWhenAlreadyCompleted implements SCRATCHPromiseAlreadyCompletedStrategy {

  @Override
  public void execute(String promiseName) {
    throw new SCRATCHAlreadyCompletedException(promiseName);
  }
}
