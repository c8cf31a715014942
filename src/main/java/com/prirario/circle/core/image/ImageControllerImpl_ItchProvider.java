/*
 * Builds a new ImageControllerImpl, injecting providers for the three operation types and single
 * instances of the login controller and FileHelper.
 */
package com.prirario.circle.core.image;

import com.prirario.circle.core.file.FileHelper;
import com.prirario.circle.core.login.LoginController;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

/**
 * @see ImageControllerImpl
 */
public final class ImageControllerImpl_ItchProvider extends ItchNewInstanceProvider<ImageControllerImpl> {
  @Override
  public ImageControllerImpl get() {
    // The operations are passed as providers rather than instances, so the controller can call get
    // for a fresh operation on every request.
    return new ImageControllerImpl(scope.getProvider(ItchType.of(PersistImageOperation.class)), scope.get(ItchType.of(LoginController.class), ItchQualifierValues.empty()), scope.getProvider(ItchType.of(UploadImageOperation.class)), scope.getProvider(ItchType.of(CacheImageOperation.class)), scope.get(ItchType.of(FileHelper.class), ItchQualifierValues.empty()));
  }
}
