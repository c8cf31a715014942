/*
 * Describes the four ImagePayloadImpl properties for the model meta base. Each property pairs a
 * name with its setter name and value type, and the constructor passes the shared, fixed-order
 * list to the base along with the persisted and dirty flags.
 */
package com.prirario.circle.core.image;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ImagePayloadMeta extends SCRATCHBaseModelMeta<ImagePayloadImpl> {
  public static final SCRATCHModelProperty<String> image = new SCRATCHModelProperty<String>("image", "image", "setImage", String.class);

  public static final SCRATCHModelProperty<ImagePayload.ImageType> type = new SCRATCHModelProperty<ImagePayload.ImageType>("type", "type", "setType", ImagePayload.ImageType.class);

  public static final SCRATCHModelProperty<ImageExtension> extension = new SCRATCHModelProperty<ImageExtension>("extension", "extension", "setExtension", ImageExtension.class);

  public static final SCRATCHModelProperty<String> companyId = new SCRATCHModelProperty<String>("companyId", "companyId", "setCompanyId", String.class);

  /**
   * Fixed order: image, type, extension, companyId. The list is unmodifiable and shared by every
   * meta instance.
   */
  public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(
    Arrays.asList(
      image,
      type,
      extension,
      companyId
    )
  );

  /**
   * The flags reach the base unchanged; this class only supplies the property list.
   */
  public ImagePayloadMeta(ImagePayloadImpl model, boolean persisted, boolean dirty) {
    super(model, persisted, dirty, propertyFields);
  }
}
