/*
 * Makes sure a remote image is stored under the current user's images directory and reports that
 * file's URL. internalRun returns the URL unchanged when there is no user, no URL or a file: URL.
 * It reuses an existing local file. Otherwise it issues an HTTP GET, writes the body to the local
 * file and reports the file URL. Every failure reports code 0 with the localized truck-load error
 * text.
 */
package com.prirario.circle.core.image;

import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.file.FileHelper;
import com.prirario.circle.core.utils.IOUtils;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.scratch.core.http.SCRATCHAbstractHttpOperation;
import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestCallback;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHHttpResponse;
import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Collections;

public class CacheImageOperation extends SCRATCHBaseOperation<String> {

    private final SCRATCHHttpRequestFactory httpRequestFactory;
    private final FileHelper fileHelper;
    private final LocalizedStringSource stringSource;

    /**
     * Both fields are set through setup before the run, and either may be null.
     */
    private String userId;
    private String url;

    public CacheImageOperation(SCRATCHOperationQueue operationQueue,
                               SCRATCHDispatchQueue dispatchQueue,
                               SCRATCHHttpRequestFactory httpRequestFactory,
                               FileHelper fileHelper,
                               LocalizedStringSource stringSource) {
        super(operationQueue, dispatchQueue);

        this.httpRequestFactory = httpRequestFactory;
        this.fileHelper = fileHelper;
        this.stringSource = stringSource;
    }

    @Override
    protected void internalRun() {
        // Without a user, or for local images, the url is returned as is.
        if (userId == null || url == null || url.startsWith("file:")) {
            // A null URL is dispatched as null, and a file: URL comes back unchanged.
            dispatchSuccess(url);
            return;
        }

        // If we have a local file don't try to download.
        final File localFile = fileHelper.getImageFile(userId, url);

        // An existing file at the computed path counts as cached, so no request is made.
        if (localFile.exists()) {
            successWithLocalUrl(localFile);
            return;
        }

        // The GET is sent with empty header and parameter maps and the protocol cache policy.
        httpRequestFactory.createNewGetRequest(url, Collections.emptyMap(), Collections.emptyMap(), 10, SCRATCHAbstractHttpOperation.CachePolicy.USE_PROTOCOL_CACHE_POLICY, false).execute(new SCRATCHHttpRequestCallback() {
            @Override
            public void didReceiveResponse(SCRATCHHttpResponse response) {
                try {
                    // The response body is written to the same path the existence check used, so
                    // the next run for this URL finds the file.
                    FileOutputStream fileOutputStream = new FileOutputStream(localFile);
                    IOUtils.copyStream(response.getBodyData(), fileOutputStream);
                    successWithLocalUrl(localFile);
                } catch (IOException e) {
                    // An IOException while opening or writing the file ends with the same
                    // localized error as a failed request.
                    dispatchOperationResultWithError(new SCRATCHError(0, stringSource.get(LocalizedString.SYNCHRONIZATION_LOAD_TRUCK_ERROR)));
                }

            }

            @Override
            public void didReceiveError(SCRATCHHttpError error) {
                // An HTTP failure leaves no file behind from this operation.
                dispatchOperationResultWithError(new SCRATCHError(0, stringSource.get(LocalizedString.SYNCHRONIZATION_LOAD_TRUCK_ERROR)));
            }
        });
    }

    /**
     * Converts the file to a URL string through toURI and toURL, which gives a file: URL. Passing
     * that result back into another cache operation therefore returns it unchanged.
     */
    private void successWithLocalUrl(File localFile) {
        try {
            dispatchSuccess(localFile.toURI().toURL().toString());
        } catch (MalformedURLException e) {
            dispatchOperationResultWithError(new SCRATCHError(0, stringSource.get(LocalizedString.SYNCHRONIZATION_LOAD_TRUCK_ERROR)));
        }
    }

    /**
     * Must be called before the operation runs. The provider supplies only the collaborators.
     */
    public void setup(String userId, String url) {
        this.userId = userId;
        this.url = url;
    }
}
