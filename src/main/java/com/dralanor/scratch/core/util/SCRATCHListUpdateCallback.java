package com.dralanor.scratch.core.util;

import javax.annotation.Nullable;

/**
 * Receives the update operations that turn an old list into a new one, as dispatched by
 * {@link SCRATCHDiffUtil.DiffResult#dispatchUpdatesTo(SCRATCHListUpdateCallback)}.
 */
public interface SCRATCHListUpdateCallback {
    /**
     * <code>count</code> items were inserted at <code>position</code>.
     */
    void onInserted(int position, int count);

    /**
     * <code>count</code> items were removed from <code>position</code>.
     */
    void onRemoved(int position, int count);

    /**
     * An item moved from <code>fromPosition</code> to <code>toPosition</code>.
     */
    void onMoved(int fromPosition, int toPosition);

    /**
     * <code>count</code> items changed from <code>position</code>, with an optional payload describing the change.
     */
    void onChanged(int position, int count, @Nullable Object payload);
}
