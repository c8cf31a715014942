/*
 * Gives the scope a new FileDescriptorProviderImpl on each request, resolving the base directory
 * again every time.
 */
package com.prirario.circle.core.provider;

import com.prirario.circle.core.Const;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;

/**
 * @see FileDescriptorProviderImpl
 */
public final class FileDescriptorProviderImpl_ItchProvider extends ItchNewInstanceProvider<FileDescriptorProviderImpl> {
  @Override
  public FileDescriptorProviderImpl get() {
    // The base directory comes from the "{baseDataDir}" property.
    return new FileDescriptorProviderImpl(scope.getPropertyResolver().resolve(Const.BASE_DATA_DIR_RESOLVE));
  }
}
