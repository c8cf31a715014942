/*
 * Uploads a locally stored image and returns the URL the image should be known by. A URL not
 * starting with "file:" is returned unchanged as success. A file URL is read fully, base64 encoded
 * and wrapped in an ImagePayload with the type, the extension taken from the URL and the company
 * id. The payload is then posted through ImageHttpService under the injected retry strategy. On
 * success the local file is copied to the place FileHelper gives for the remote URL and the remote
 * URL is dispatched. A forbidden response falls back to the local URL as success, and other errors
 * are passed on. setup must be called before the operation runs.
 */
package com.prirario.circle.core.image;

import com.prirario.circle.core.Const;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.file.FileHelper;
import com.prirario.circle.core.login.AuthenticatedRetryStrategy;
import com.prirario.circle.core.sync.BaseSendOperation;
import com.prirario.circle.core.utils.IOUtils;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.ItchProvider;
import com.dralanor.scratch.core.SCRATCHBase64Utils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.io.SCRATCHIOUtils;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHOperationErrorHandling;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadImageOperation extends BaseSendOperation<String> {
  private static final String LOG_TAG = "SCRATCHBaseOperation";
  /**
   * The pattern captures the three or four non-dot characters after the last dot at the end of the
   * string. "file:/a/tmpX.jpeg" gives "jpeg", while "file:/a/tmpX.gz" does not match, so no
   * extension is sent.
   */
  private static final Pattern extensionPattern = Pattern.compile("^.*\\.([^.]{3,4})$");

  private String userId;
  private String localUrl;
  private String companyId;
  private ImagePayload.ImageType type;

  private final FileHelper fileHelper;
  private final ImageHttpService imageHttpService;
  private final JsonApiDataStoreAdapter adapter;
  private final ItchProvider<AuthenticatedRetryStrategy> errorHandlingStrategyProvider;
  private final LocalizedStringSource stringSource;
  private final SCRATCHBase64Utils base64Utils;

  public UploadImageOperation(SCRATCHOperationQueue safeOperationQueue, SCRATCHDispatchQueue dispatchQueue,
                              SCRATCHBase64Utils base64Utils, ImageHttpService imageHttpService,
                              JsonApiDataStoreAdapter adapter,
                              ItchProvider<AuthenticatedRetryStrategy> errorHandlingStrategyProvider,
                              FileHelper fileHelper, LocalizedStringSource stringSource) {
    super(safeOperationQueue, dispatchQueue);

    this.base64Utils = base64Utils;
    this.imageHttpService = imageHttpService;
    this.adapter = adapter;
    this.errorHandlingStrategyProvider = errorHandlingStrategyProvider;
    this.fileHelper = fileHelper;
    this.stringSource = stringSource;
  }

  @Override
  protected void internalRun() {
    // A non-file URL is treated as already remote, so nothing is read or posted.
    if (!this.localUrl.startsWith("file:")) {
      this.dispatchSuccess(this.localUrl);
      return;
    }
    String base64data = this.toBase64(this.localUrl);
    // Blank encoded data ends the operation with the signature read error code, and no request is
    // made.
    if (SCRATCHStringUtils.isBlank(base64data)) {
      String message = this.stringSource.get(LocalizedString.SIGNATURE_IMAGE_READ_ERROR);
      this.dispatchOperationResultWithError(new SCRATCHError(Const.SIGNATURE_IMAGE_READ_ERROR_CODE, message));
    } else {
      final ImagePayload payload = ImagePayloadImpl.builder()
                                                   .image(base64data)
                                                   .type(this.type)
                                                   .extension(this.extractExtension(this.localUrl))
                                                   .companyId(this.companyId)
                                                   .build();

      // Cookies are read inside the request supplier, so each invocation uses the session cookies
      // held at that moment. A missing cookie header is sent as an empty string.
      SCRATCHOperationErrorHandling<ImageResponse> errorHandlingStrategy = new SCRATCHOperationErrorHandling<>(
               () -> {
                  String cookies = UploadImageOperation.this.adapter.getHttpHeaders().get(Const.HTTP_HEADER_COOKIE);
                  if (cookies == null) {
                    cookies = "";
                  }
                  return UploadImageOperation.this.imageHttpService.post(cookies, payload);
               }, this.errorHandlingStrategyProvider.get());

      errorHandlingStrategy.didFinishEvent().subscribe((subscriptionToken, value) -> {
         // The forbidden check comes before hasErrors, so a forbidden response still succeeds, but
         // with the local "file:" URL in place of a remote one.
         if (UploadImageOperation.this.isForbiddenError(value)) {
            UploadImageOperation.this.dispatchSuccess(UploadImageOperation.this.localUrl);
         } else if (value.hasErrors()) {
            UploadImageOperation.this.dispatchOperationResultWithErrors(value.getErrors());
         } else if (value.isSuccess()) {
            String url = value.getSuccessValue().url();
            // The copy runs before dispatching, so the remote URL already has a local copy when
            // listeners receive it. A failed copy is only logged and does not stop the success.
            UploadImageOperation.this.copyFile(UploadImageOperation.this.localUrl, url);
            UploadImageOperation.this.dispatchSuccess(url);
         }
      });
      // Subscribing comes before start, so the handler is already attached when the finish event
      // is fired.
      errorHandlingStrategy.start();
    }
  }

  private ImageExtension extractExtension(String localUrl) {
    Matcher extensionMatcher = extensionPattern.matcher(localUrl);
    if (extensionMatcher.matches()) {
      return ImageExtension.fromKey(extensionMatcher.group(1));
    }
    return null;
  }

  /**
   * Reads the whole resource into memory one byte at a time and encodes it. It returns null after
   * logging if the URL is malformed or reading fails, and the stream is closed in every case.
   */
  private String toBase64(String imageUrl) {
    InputStream in = null;
    try {
      in = new URL(imageUrl).openStream();

      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      int i;
      while ((i = in.read()) != -1) {
        baos.write(i);
      }
      return this.base64Utils.encode(baos.toByteArray());
    } catch (MalformedURLException e) {
      SCRATCHLogger.e(LOG_TAG, "bad image file url", e);
    } catch (IOException e) {
      SCRATCHLogger.e(LOG_TAG, "unable to read image file", e);
    } finally {
      SCRATCHIOUtils.closeQuietly(in);
    }
    return null;
  }

  /**
   * FileHelper maps the user id and the remote URL to a local file, and the temporary file's bytes
   * are copied there. Every exception is logged and swallowed, so the caller cannot tell whether
   * the copy happened.
   */
  private void copyFile(String tmpImage, String distImage) {
    File file = this.fileHelper.getImageFile(this.userId, distImage);
    try {
      InputStream input = new URL(tmpImage).openStream();
      OutputStream output = new FileOutputStream(file);
      IOUtils.copyStream(input, output);
    } catch (MalformedURLException e) {
      SCRATCHLogger.e(LOG_TAG, "bad image file url", e);
    } catch (Exception e) {
      SCRATCHLogger.e(LOG_TAG, "unable to copy image file", e);
    }
  }

  /**
   * localUrl must be non-null, since internalRun calls startsWith on it first.
   */
  public void setup(String userId, String localUrl, String companyId, ImagePayload.ImageType type) {
    this.userId = userId;
    this.localUrl = localUrl;
    this.companyId = companyId;
    this.type = type;
  }
}
