/*
 * Exposes only a getter; the mutable side and the builder live in EmailReportsBodyImpl.
 */
package com.prirario.circle.core.reports;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Body of the request asking the server to email the latest reports of a truck: the recipient
 * addresses.
 */
public interface EmailReportsBody {
    @Nonnull
    List<String> emailAddresses();
}
