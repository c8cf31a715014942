/*
 * An observable that emits Integer values to its subscribers.
 */
package com.prirario.circle.defect;

import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public class RemovePictureObservable extends SCRATCHObservableImpl<Integer> {
    public RemovePictureObservable() {
        super(false);
    }
}
