/*
 * Exposes the email addresses as a non-null list.
 */
package com.prirario.circle.core.model;

import java.util.List;

import javax.annotation.Nonnull;

public interface SendLatestReportViewData {
    @Nonnull List<String> emailAddresses();
}
