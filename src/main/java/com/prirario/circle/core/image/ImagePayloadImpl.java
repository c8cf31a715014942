/*
 * Mutable ImagePayload with package-private fields, setters, value-based equals and hashCode,
 * copying and a builder. The builder writes straight into one instance and hands that same
 * instance back from build. Copies go through copyFrom, which reads the source's accessors, so any
 * ImagePayload can be copied.
 */
package com.prirario.circle.core.image;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class ImagePayloadImpl extends ImagePayload implements SCRATCHMutableCopyable<ImagePayload> {
  public ImagePayloadImpl() {}

  /**
   * Copies the four values through the accessors of from, so the source may be any ImagePayload
   * subclass; the new object shares the same String and enum references.
   */
  public ImagePayloadImpl(ImagePayload from) {
    this();
    copyFrom(from);
  }

  /**
   * Every field may be null; nothing in this class requires a value.
   */
  String image;

  ImageType type;

  ImageExtension extension;

  String companyId;

  @Override
  public boolean equals(Object o) {

      if (this == o) return true;
    // Comparing getClass means an instance never equals another ImagePayload implementation or
    // subclass, even when all four values match.
    if (o == null || getClass() != o.getClass()) return false;

    ImagePayload that = (ImagePayload) o;

      // Null-aware comparison: two nulls count as equal, and null against non-null does not.
      if (image() != null ? !image().equals(that.image()) : that.image() != null) return false;
      if (type() != null ? !type().equals(that.type()) : that.type() != null) return false;
      if (extension() != null ? !extension().equals(that.extension()) : that.extension() != null) return false;
      if (companyId() != null ? !companyId().equals(that.companyId()) : that.companyId() != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Combines the same four accessors that equals uses, with a 31 multiplier, and treats null as
    // 0. For example, a payload with all fields null hashes to 0.
    int result = image() != null ? image().hashCode() : 0;
      result = 31 * result + (type() != null ? type().hashCode() : 0);
      result = 31 * result + (extension() != null ? extension().hashCode() : 0);
      result = 31 * result + (companyId() != null ? companyId().hashCode() : 0);

    return result;
  }

  @Override
  public String toString() {
    // Reads the fields directly and prints "null" for unset ones; the whole image string appears
    // in the output.
    return "ImagePayload{" +
        "image=" + image +
      ", type=" + type +
      ", extension=" + extension +
      ", companyId=" + companyId +
      '}';
  }

  public @Nonnull ImagePayload validateNonnull() {
          List<String> nullFields = new ArrayList<String>();
          if (nullFields.isEmpty()) {
              return this;
          }

          throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
  }

  @Override
  public @Nonnull ImagePayloadImpl newCopy() {
    return new ImagePayloadImpl(this);
  }

  @Override
  public void copyFrom(@Nonnull ImagePayload from) {
    image = from.image();
    type = from.type();
    extension = from.extension();
    companyId = from.companyId();
  }

  public static @Nonnull Builder builder() {
    return new Builder();
  }

  public static @Nonnull Builder builder(@Nonnull ImagePayload copyFrom) {
    return new Builder(copyFrom);
  }

  public ImagePayloadImpl applyDefaults() {
          return this;
  }

  /**
   * build returns the very instance the setters filled, not a copy, so setter calls on the builder
   * after build still change the returned object.
   */
  public static class Builder {
      private final ImagePayloadImpl instance;

    public Builder() {
      instance = new ImagePayloadImpl();
    }

    /**
     * Starts from a copy of copyFrom, so building never alters the source payload.
     */
    public Builder(@Nonnull ImagePayload copyFrom) {
      instance = new ImagePayloadImpl(copyFrom);
    }

    public Builder image(String image) {
      instance.setImage(image);
      return this;
    }

    public Builder type(ImageType type) {
      instance.setType(type);
      return this;
    }

    public Builder extension(ImageExtension extension) {
      instance.setExtension(extension);
      return this;
    }

    public Builder companyId(String companyId) {
      instance.setCompanyId(companyId);
      return this;
    }

    public @Nonnull ImagePayloadImpl build() {
      return instance.applyDefaults();
    }
  }

  @Override
  public String image() {
    return image;
  }

  @Override
  public ImageType type() {
    return type;
  }

  @Override
  public ImageExtension extension() {
    return extension;
  }

  @Override
  public String companyId() {
    return companyId;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setType(ImageType type) {
    this.type = type;
  }

  public void setExtension(ImageExtension extension) {
    this.extension = extension;
  }

  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }
}
