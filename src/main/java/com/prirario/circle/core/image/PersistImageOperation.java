/*
 * Writes an image byte array to a randomly named file in the user's images directory and returns
 * that file's "file:" URL as the operation's string result. The caller stores the user id, bytes
 * and extension with setup before the operation runs, and simpleExecute then reads them.
 * generateFileId supplies the random part of the name, and any write or URL failure goes through
 * error, which logs it and returns one localized persist error.
 */
package com.prirario.circle.core.image;

import com.prirario.circle.core.LocalizedErrorBuilder;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.file.FileHelper;
import com.dralanor.scratch.core.SCRATCHBase64Utils;
import com.dralanor.scratch.core.io.SCRATCHIOUtils;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHSimpleOperation;
import com.dralanor.scratch.core.storage.stream.SCRATCHFileOutputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.security.SecureRandom;
import java.util.Collections;

public class PersistImageOperation extends SCRATCHSimpleOperation<String> {
   private static final String LOG_TAG = PersistImageOperation.class.getSimpleName();

   /**
    * The next three fields stay null until setup is called, and simpleExecute reads all of them.
    */
   private String userId;
   private byte[] bytes;
   private ImageExtension extension;

   /**
    * Each operation has its own generator, used only to make file names unlikely to collide.
    */
   private final SecureRandom random = new SecureRandom();
   private final FileHelper fileHelper;
   private final SCRATCHBase64Utils base64Utils;
   private final LocalizedErrorBuilder localizedErrorBuilder;

   public PersistImageOperation(SCRATCHOperationQueue safeOperationQueue,
            SCRATCHDispatchQueue dispatchQueue,
            FileHelper fileHelper,
            SCRATCHBase64Utils base64Utils,
            LocalizedErrorBuilder localizedErrorBuilder) {
      super(safeOperationQueue, dispatchQueue);
      this.fileHelper = fileHelper;
      this.base64Utils = base64Utils;
      this.localizedErrorBuilder = localizedErrorBuilder;
   }

   @Override
   protected SCRATCHOperationResult<String> simpleExecute() {
      // The file is named "tmp" plus a random id plus "." and the extension string, for example
      // "tmp" + id + ".png" when getExtString gives "png". A null extension fails here with a
      // NullPointerException.
      File imagesDir = this.fileHelper.getImagesDir(this.userId);
      String tmpFileName = "tmp" + this.generateFileId() + "." + this.extension.getExtString();
      File tmpFile = new File(imagesDir, tmpFileName);

      OutputStream out = null;
      try {
         out = new BufferedOutputStream(new SCRATCHFileOutputStream(tmpFile));
         out.write(this.bytes);
      } catch (IOException e) {
         return this.error(e);
      } finally {
         // Closing happens in finally, so the stream is released whether the write succeeds,
         // throws or was never opened.
         SCRATCHIOUtils.closeQuietly(out);
      }
      try {
         // File.toURI always gives a "file:" scheme, and UploadImageOperation relies on that
         // prefix to decide whether an image still needs uploading.
         return new SCRATCHOperationResultResponse<>(tmpFile.toURI().toURL().toString());
      } catch (MalformedURLException e) {
         return this.error(e);
      }
   }

   /**
    * The cause is only logged; the result carries only the generic localized persist error, not
    * the exception.
    */
   private SCRATCHOperationResult<String> error(Exception e) {
      SCRATCHLogger.e(LOG_TAG, "Error while persisting image file.", e);
      return this.createOperationResultWithErrors(Collections.singletonList(
               this.localizedErrorBuilder.makeError(LocalizedString.GLOBAL_FILE_PERSIST_ERROR)));
   }

   /**
    * Replacing '/' stops the encoded id from adding a path separator, which would put the file
    * outside the images directory itself.
    */
   private String generateFileId() {
      byte[] randomBytes = new byte[15];
      this.random.nextBytes(randomBytes);
      return this.base64Utils.encode(randomBytes).replace('/', '_');
   }

   /**
    * Must be called before the operation is queued; none of the arguments is checked here.
    */
   public void setup(String userId, byte[] bytes, ImageExtension extension) {
      this.userId = userId;
      this.bytes = bytes;
      this.extension = extension;
   }
}
