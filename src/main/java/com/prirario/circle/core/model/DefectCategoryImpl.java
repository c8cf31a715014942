/*
 * Holds the mutable state of a defect category (key, localized name, lazy list of defects and
 * string id) and reports each real change through one property-change observable. Each setter
 * compares the new value with the old using a null-safe equals and fires an event only when they
 * differ. The defects setter reports both defects and sortedDefects as changed. Android
 * data-binding callbacks reach the same observable through an adapter, which is transient and is
 * rebuilt after deserialization. The nested Builder drives the same setters and finishes with
 * applyDefaults, and validateNonnull can then be called to reject a model whose sortedDefects is
 * null.
 */
package com.prirario.circle.core.model;

import androidx.databinding.Observable;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.model.SCRATCHBuilderCheck;
import com.dralanor.scratch.model.SCRATCHModelMutablePropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;
import com.dralanor.scratch.model.SCRATCHObservableModel;
import com.dralanor.scratch.model.impl.SCRATCHAndroidObservableAdapter;
import com.dralanor.scratch.model.impl.SCRATCHPropertyChangeImpl;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An implementation of the {@link DefectCategory} model with internal mutability.
 */
public class DefectCategoryImpl extends DefectCategory implements SCRATCHMutableCopyable<DefectCategory> {

  /**
   * These fields are package-private and backing the accessors below. copyFrom writes them
   * directly rather than through the setters, so it fires one catch-all event instead of one event
   * per property.
   */
  @Nullable JsonApiLazyList<Defect> defects;
  @Nullable JsonApiKey<DefectCategory> key;
  @Nullable LocalizedName name;
  @Nullable String stringId;

  /**
   * This is the single event source for the model: the setters, copyFrom and the Android adapter
   * all share it, and onPropertyChanged() exposes it.
   */
  private SCRATCHObservableImpl<SCRATCHObservableModel.PropertyChange<DefectCategory>> onPropertyChanged
      = new SCRATCHObservableImpl<>(false);

  /**
   * Because the field is transient, Java deserialization does not run this initializer, so
   * readObject has to rebuild the adapter around the restored onPropertyChanged.
   */
  private transient SCRATCHAndroidObservableAdapter<DefectCategory> androidObservableAdapter
      = new SCRATCHAndroidObservableAdapter<>(onPropertyChanged);

  /**
   * The Builder and the mapper use this no-arg constructor; every property starts as null.
   */
  DefectCategoryImpl() {
    
  }

  /**
   * This constructor fills the new instance from other through copyFrom, which also fires a
   * whole-model change event on the fresh instance before any listener can be attached.
   */
  public DefectCategoryImpl(final DefectCategory other) {
    this();
    copyFrom(other);
  }

  @SuppressWarnings("ConstantConditions")
  public void setKey(@Nullable final JsonApiKey<DefectCategory> key) {
    final JsonApiKey<DefectCategory> previousValue = this.key;
    // The change test is null-safe: old null and new null fires no event; old K and new null fires
    // one; a new value equal to K fires none.
    final boolean valueChanged = (key != null) ? !key.equals(previousValue) : (previousValue != null);
    this.key = key;
    if (valueChanged) {
      this.onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, DefectCategoryMeta.key));
    }
  }

  /**
   * Each call returns a new wrapper. getValue reads through key(), and setValue goes through
   * setKey, so writes made via the wrapper still fire change events.
   */
  @Nonnull
  public SCRATCHModelMutablePropertyInstance<DefectCategory, DefectCategoryImpl, JsonApiKey<DefectCategory>> pKey() {
    return new SCRATCHModelMutablePropertyInstance<DefectCategory, DefectCategoryImpl, JsonApiKey<DefectCategory>>(this, DefectCategoryMeta.key) {
      @Override
      public JsonApiKey<DefectCategory> getValue() {
        return model.key();
      }

      @Override
      public void setValue(final JsonApiKey<DefectCategory> value) {
        modelImpl.setKey(value);
      }
    };
  }

  @SuppressWarnings("ConstantConditions")
  public void setName(@Nullable final LocalizedName name) {
    final LocalizedName previousValue = this.name;
    final boolean valueChanged = (name != null) ? !name.equals(previousValue) : (previousValue != null);
    this.name = name;
    if (valueChanged) {
      this.onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, DefectCategoryMeta.name));
    }
  }

  @Nonnull
  @Override
  public SCRATCHModelMutablePropertyInstance<DefectCategory, DefectCategoryImpl, LocalizedName> pName() {
    return new SCRATCHModelMutablePropertyInstance<DefectCategory, DefectCategoryImpl, LocalizedName>(this, DefectCategoryMeta.name) {
      @Override
      public LocalizedName getValue() {
        return model.name();
      }

      @Override
      public void setValue(final LocalizedName value) {
        modelImpl.setName(value);
      }
    };
  }

  @SuppressWarnings("ConstantConditions")
  public void setDefects(@Nullable final JsonApiLazyList<Defect> defects) {
    final JsonApiLazyList<Defect> previousValue = this.defects;
    final boolean valueChanged = (defects != null) ? !defects.equals(previousValue) : (previousValue != null);
    this.defects = defects;
    if (valueChanged) {
      // sortedDefects has no setter, so it is named in this same event to let its listeners react
      // whenever the defect list changes.
      this.onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, DefectCategoryMeta.defects, DefectCategoryMeta.sortedDefects));
    }
  }

  @Nonnull
  public SCRATCHModelMutablePropertyInstance<DefectCategory, DefectCategoryImpl, JsonApiLazyList<Defect>> pDefects() {
    return new SCRATCHModelMutablePropertyInstance<DefectCategory, DefectCategoryImpl, JsonApiLazyList<Defect>>(this, DefectCategoryMeta.defects) {
      @Override
      public JsonApiLazyList<Defect> getValue() {
        return model.defects();
      }

      @Override
      public void setValue(final JsonApiLazyList<Defect> value) {
        modelImpl.setDefects(value);
      }
    };
  }

  @SuppressWarnings("ConstantConditions")
  public void setStringId(@Nullable final String stringId) {
    final String previousValue = this.stringId;
    final boolean valueChanged = (stringId != null) ? !stringId.equals(previousValue) : (previousValue != null);
    this.stringId = stringId;
    if (valueChanged) {
      this.onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<>(this, DefectCategoryMeta.stringId));
    }
  }

  @Nonnull
  @Override
  public SCRATCHModelMutablePropertyInstance<DefectCategory, DefectCategoryImpl, String> pStringId() {
    return new SCRATCHModelMutablePropertyInstance<DefectCategory, DefectCategoryImpl, String>(this, DefectCategoryMeta.stringId) {
      @Override
      public String getValue() {
        return model.stringId();
      }

      @Override
      public void setValue(final String value) {
        modelImpl.setStringId(value);
      }
    };
  }

  /**
   * The classes must match exactly, so an instance of another DefectCategory class is never equal.
   * Only the four stored fields are compared, each null-safely; sortedDefects is not compared.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || this.getClass() != o.getClass()) {
      return false;
    }
    final DefectCategory that = (DefectCategory) o;
    if (key() != null ? !key().equals(that.key()) : that.key() != null) {
      return false;
    }
    if (name() != null ? !name().equals(that.name()) : that.name() != null) {
      return false;
    }
    if (defects() != null ? !defects().equals(that.defects()) : that.defects() != null) {
      return false;
    }
    if (stringId() != null ? !stringId().equals(that.stringId()) : that.stringId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals and counts null as 0. For example, with only stringId
    // set, with hash h: 0, then 31*0+0=0 twice, then 31*0+h = h.
    int result = key() != null ? key().hashCode() : 0;
    result = 31 * result + (name() != null ? name().hashCode() : 0);
    result = 31 * result + (defects() != null ? defects().hashCode() : 0);
    result = 31 * result + (stringId() != null ? stringId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("DefectCategory{");
    sb.append("key=").append(key);
    sb.append(", name=").append(name);
    sb.append(", defects=").append(defects);
    sb.append(", stringId=").append(stringId);
    sb.append('}');
    return sb.toString();
  }

  /**
   * Collects the names of required properties that are null and throws one exception listing them,
   * joined with ", ". sortedDefects is the only property checked, and on success the method
   * returns this so calls can be chained.
   */
  @Nonnull
  public DefectCategory validateNonnull() {
    final List<String> nullFields = new ArrayList<>();
    if (sortedDefects() == null) {
      nullFields.add("sortedDefects");
    }
    if (!nullFields.isEmpty()) {
      throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
    }
    return this;
  }

  @Nonnull
  @Override
  public DefectCategoryImpl newCopy() {
    return new DefectCategoryImpl(this);
  }

  @Override
  public void copyFrom(@Nonnull final DefectCategory other) {
    // key, name and defects receive the results of newCopy() rather than other's own objects.
    // stringId is assigned as is, since Java strings cannot be changed.
    this.key = other.key() == null ? null : other.key().newCopy();
    this.name = other.name() == null ? null : other.name().newCopy();
    this.defects = other.defects() == null ? null : other.defects().newCopy();
    this.stringId = other.stringId();
    // Fires one event with a null property in place of per-field events, and it fires even when
    // every value was already equal.
    this.onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<DefectCategory>(DefectCategoryImpl.this, null));
  }

  @Override
  public void addOnPropertyChangedCallback(final Observable.OnPropertyChangedCallback callback) {
    this.androidObservableAdapter.addOnPropertyChangedCallback(callback);
  }

  @Override
  public void removeOnPropertyChangedCallback(final Observable.OnPropertyChangedCallback callback) {
    this.androidObservableAdapter.removeOnPropertyChangedCallback(callback);
  }

  @SuppressWarnings("RedundantThrows")
  private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
    // defaultReadObject restores the non-transient fields, including onPropertyChanged, so the
    // adapter must be created after it. Without this step the adapter stays null and adding a
    // callback fails.
    in.defaultReadObject();
    this.androidObservableAdapter = new SCRATCHAndroidObservableAdapter<>(this.onPropertyChanged);
  }

  @Nonnull
  public static Builder builder() {
    return new Builder();
  }

  @Nonnull
  public static Builder builder(@Nonnull final DefectCategory value) {
    return new Builder(value);
  }

  @Override
  @Nullable
  public JsonApiLazyList<Defect> defects() {
    return defects;
  }

  @Override
  @Nullable
  public JsonApiKey<DefectCategory> key() {
    return key;
  }

  @Override
  @Nullable
  public LocalizedName name() {
    return name;
  }

  @Override
  @Nonnull
  public SCRATCHObservable<SCRATCHObservableModel.PropertyChange<DefectCategory>> onPropertyChanged() {
    return onPropertyChanged;
  }

  @Override
  @Nullable
  public String stringId() {
    return stringId;
  }

  /**
   * The builder wraps a single instance and applies values through the setters, so events fire on
   * it while it is being built. build returns that same instance every time, and later builder
   * calls keep changing it.
   */
  @SCRATCHBuilderCheck("sortedDefects")
  @SuppressWarnings("unused")
  public static class Builder {
    private final DefectCategoryImpl instance;

    public Builder() {
      this.instance = new DefectCategoryImpl();
    }

    /**
     * Starts from a copy of value made by the copy constructor, so builder calls change the copy,
     * not value itself.
     */
    public Builder(@Nonnull final DefectCategory value) {
      this.instance = new DefectCategoryImpl(value);
    }

    public Builder key(@Nullable final JsonApiKey<DefectCategory> key) {
      this.instance.setKey(key);
      return this;
    }

    public Builder name(@Nullable final LocalizedName name) {
      this.instance.setName(name);
      return this;
    }

    public Builder defects(@Nullable final JsonApiLazyList<Defect> defects) {
      this.instance.setDefects(defects);
      return this;
    }

    public Builder stringId(@Nullable final String stringId) {
      this.instance.setStringId(stringId);
      return this;
    }

    /**
     * Returns the built instance with its defaults applied.
     */
    @Nonnull
    public DefectCategoryImpl build() {
      return this.instance.applyDefaults();
    }
  }

  /**
   * There are no defaults to apply, so this returns the same instance unchanged. Both build and
   * the mapper's deserializeAttributes finish through it.
   */
  public DefectCategoryImpl applyDefaults() {
    return this;
  }
}
