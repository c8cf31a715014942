/*
 * Callbacks for adding an email address row, removing a row by its index, and reporting that the
 * form was sent.
 */
package com.prirario.circle.core.reports;

import javax.annotation.Nonnull;

public interface SendLatestReportsViewModelDelegate {

    void onAddNewEmailAddressRow(@Nonnull EmailAddressItemViewModel emailAddressItemViewModel);

    void onRemoveEmailAddressRow(int row);

    void onFormSent();

}
