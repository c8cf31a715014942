/*
 * Mutable ImageResponse holding a single url, with value equality, copying and a builder that
 * fills one instance and hands it back from build.
 */
package com.prirario.circle.core.image;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class ImageResponseImpl extends ImageResponse implements SCRATCHMutableCopyable<ImageResponse> {
  public ImageResponseImpl() {}

  public ImageResponseImpl(ImageResponse from) {
    this();
    copyFrom(from);
  }

  String url;

  @Override
  public boolean equals(Object o) {

      if (this == o) return true;
    // Exact class comparison: a different ImageResponse implementation is never equal, even with
    // the same url.
    if (o == null || getClass() != o.getClass()) return false;

    ImageResponse that = (ImageResponse) o;

      // Two null urls count as equal; null against a non-null url does not.
      if (url() != null ? !url().equals(that.url()) : that.url() != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Hash of the url, or 0 when it is null, matching equals.
    int result = url() != null ? url().hashCode() : 0;

    return result;
  }

  @Override
  public String toString() {
    return "ImageResponse{" +
        "url=" + url +
      '}';
  }

  public @Nonnull ImageResponse validateNonnull() {
          List<String> nullFields = new ArrayList<String>();
          if (nullFields.isEmpty()) {
              return this;
          }

          throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
  }

  @Override
  public @Nonnull ImageResponseImpl newCopy() {
    // Built through the copy constructor, so it is a separate object sharing the url string.
    return new ImageResponseImpl(this);
  }

  @Override
  public void copyFrom(@Nonnull ImageResponse from) {
    url = from.url();
  }

  public static @Nonnull Builder builder() {
    return new Builder();
  }

  public static @Nonnull Builder builder(@Nonnull ImageResponse copyFrom) {
    return new Builder(copyFrom);
  }

  public ImageResponseImpl applyDefaults() {
          return this;
  }

  /**
   * build returns the instance the builder has been filling, not a copy, so later url calls on the
   * builder change that result.
   */
  public static class Builder {
      private final ImageResponseImpl instance;

    public Builder() {
      instance = new ImageResponseImpl();
    }

    /**
     * Copies copyFrom first, so the source is left untouched.
     */
    public Builder(@Nonnull ImageResponse copyFrom) {
      instance = new ImageResponseImpl(copyFrom);
    }

    public Builder url(String url) {
      instance.setUrl(url);
      return this;
    }

    public @Nonnull ImageResponseImpl build() {
      return instance.applyDefaults();
    }
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public String url() {
    return url;
  }
}
