/*
 * Describes the single url property of ImageResponseImpl for the model meta base, passing its
 * one-entry list and the persisted and dirty flags to the base.
 */
package com.prirario.circle.core.image;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ImageResponseMeta extends SCRATCHBaseModelMeta<ImageResponseImpl> {
  public static final SCRATCHModelProperty<String> url = new SCRATCHModelProperty<String>("url", "url", "setUrl", String.class);

  /**
   * Unmodifiable list holding only url, shared by every meta instance.
   */
  public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(
    Arrays.asList(
      url
    )
  );

  public ImageResponseMeta(ImageResponseImpl model, boolean persisted, boolean dirty) {
    super(model, persisted, dirty, propertyFields);
  }
}
