/*
 * List cell contract for a header that exposes only an optional title.
 */
package com.prirario.circle.core.model;

import javax.annotation.Nullable;

public interface TruckListHeader extends TruckListCell {

    @Nullable
    String title();
}
