/*
 * Five synchronization states; each constant also serves as an ImageKey.
 */
package com.prirario.circle.core.sync;

import com.prirario.circle.core.utils.ImageKey;

public enum SynchronizationState implements ImageKey
{
    SYNCHRONIZING,
    SYNCHRONIZED,
    OFFLINE,
    WARNING,
    ERROR
}
