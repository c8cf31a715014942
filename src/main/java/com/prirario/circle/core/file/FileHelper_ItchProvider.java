/*
 * Creates a FileHelper whose base directory is the value the scope's property resolver returns for
 * "{baseDataDir}".
 */
package com.prirario.circle.core.file;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;

/**
 * @see FileHelper
 */
public final class FileHelper_ItchProvider extends ItchNewInstanceProvider<FileHelper> {
  @Override
  public FileHelper get() {
    return new FileHelper(scope.getPropertyResolver().resolve("{baseDataDir}"));
  }
}
