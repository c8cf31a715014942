/*
 * Read-only view of a truck's report email list within a company, with all three accessors
 * declared non-null.
 */
package com.prirario.circle.core.reports;

import com.prirario.circle.core.model.Cacheable;

import java.util.List;

import javax.annotation.Nonnull;

public interface ReportsEmailListConfiguration extends Cacheable {

    @Nonnull
    String companyId();

    @Nonnull
    List<String> emailAddresses();

    @Nonnull
    String truckId();
}
