/*
 * Creates image operations from Itch providers and hands each one the current user ID. That ID is
 * tracked from the login controller's authentication-state events. The three operation methods
 * return the configured operation without starting it. cachedImage checks the disk directly and
 * returns a URL without running any operation.
 */
package com.prirario.circle.core.image;

import com.prirario.circle.core.file.FileHelper;
import com.prirario.circle.core.login.AuthenticationState;
import com.prirario.circle.core.login.LoginController;
import com.dralanor.itch.core.ItchProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.io.File;
import java.net.MalformedURLException;

public class ImageControllerImpl implements ImageController {
    /**
     * Holds the user ID from the latest authentication-state event. Each operation receives
     * whatever value this field has when the operation is created.
     */
    private String userId;

    private final ItchProvider<PersistImageOperation> persistImageOperationProvider;
    private final ItchProvider<UploadImageOperation> uploadImageOperationProvider;
    private final ItchProvider<CacheImageOperation> cacheImageOperationProvider;
    private final FileHelper fileHelper;

    public ImageControllerImpl(ItchProvider<PersistImageOperation> persistImageOperationProvider,
                               LoginController loginController,
                               ItchProvider<UploadImageOperation> uploadImageOperationProvider,
                               ItchProvider<CacheImageOperation> cacheImageOperationProvider,
                               FileHelper fileHelper) {
        this.persistImageOperationProvider = persistImageOperationProvider;
        this.uploadImageOperationProvider = uploadImageOperationProvider;
        this.cacheImageOperationProvider = cacheImageOperationProvider;
        this.fileHelper = fileHelper;

        // The subscription is made in the constructor, so the user ID follows every later login
        // change for the controller's whole lifetime.
        loginController.onAuthenticationStateChanged().subscribe(new SCRATCHObservable.Callback<AuthenticationState>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, AuthenticationState authenticationState) {
                ImageControllerImpl.this.userId = authenticationState.userId();
            }
        });
    }

    @Override
    public SCRATCHOperation<String> persistImage(byte[] data, ImageExtension extension) {
        PersistImageOperation op = persistImageOperationProvider.get();
        op.setup(userId, data, extension);
        return op;
    }

    @Override
    public SCRATCHOperation<String> uploadImage(String localImageUrl, String remotePath, ImagePayload.ImageType imageType) {
        UploadImageOperation op = uploadImageOperationProvider.get();
        op.setup(userId, localImageUrl, remotePath, imageType);
        return op;
    }

    @Override
    public SCRATCHOperation<String> cacheImage(String imageUrl) {
        // A new operation is created per call, so several URLs can be cached at the same time.
        CacheImageOperation op = cacheImageOperationProvider.get();
        op.setup(userId, imageUrl);
        return op;
    }

    @Override
    public String cachedImage(String url) {
        // This is a local image. So the local image is the actual image.
        if (url.startsWith("file:")) {
            return url;
        }

        // This uses the same path rule as CacheImageOperation, so a file that operation downloaded
        // is found here.
        File cachedImageFile = fileHelper.getImageFile(userId, url);

        // An existing file gives its file: URL. Otherwise, or if the conversion fails, the
        // original URL is returned.
        if (cachedImageFile.exists()) {
            try {
                return cachedImageFile.toURI().toURL().toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        return url;
    }
}
