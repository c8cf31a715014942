/*
 * Mutable Checklist whose setters store a value and, only when it differs from the old one, send a
 * property-change event through one shared observable that also feeds Android data-binding
 * callbacks. Property handles, the Builder and the mapper all write through these setters.
 * copyFrom deep-copies another checklist's fields and sends a single event. equals, hashCode and
 * toString use the key, name and category list.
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

public class ChecklistImpl extends Checklist implements SCRATCHMutableCopyable<Checklist>
{
    @Nullable JsonApiKey<Checklist> key;

    @Nullable LocalizedName name;

    @Nullable JsonApiLazyList<DefectCategory> defectCategories;

    /**
     * Event source for every change on this instance; the setters, copyFrom, the Android adapter
     * and onPropertyChanged() all use this one object.
     */
    private SCRATCHObservableImpl<SCRATCHObservableModel.PropertyChange<Checklist>> onPropertyChanged = new SCRATCHObservableImpl<>(false);
    /**
     * Transient, so readObject must rebuild it around the same onPropertyChanged after
     * deserialization; otherwise data-binding callbacks would have no adapter.
     */
    private transient SCRATCHAndroidObservableAdapter<Checklist> androidObservableAdapter = new SCRATCHAndroidObservableAdapter<>(onPropertyChanged);

    /**
     * Used by the Builder, the mapper and the copy constructor; every field starts null.
     */
    ChecklistImpl() {}

    public ChecklistImpl(Checklist clone)
    {
        this();
        copyFrom(clone);
    }

    public void setKey(@Nullable JsonApiKey<Checklist> key) {
        // A change is when a non-null key differs by equals from the old one, or when null
        // replaces a non-null key; null over null or an equal key sends no event.
        boolean propertyChanged = key != null ?
          !key.equals(this.key) :
          this.key != null;

        // Assigned even when no change is detected, so an equal but distinct key instance still
        // replaces the stored one.
        this.key = key;

        if (propertyChanged) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Checklist>(this, ChecklistMeta.key));
        }
    }

    @Nullable
    @Override
    public JsonApiKey<Checklist> key()
    {
        return this.key;
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Checklist, ChecklistImpl, JsonApiKey<Checklist>> pKey()
    {
        // A new handle is made on each call; getValue reads through key() and setValue goes
        // through setKey, so writes via the handle still raise change events.
        return new SCRATCHModelMutablePropertyInstance<Checklist, ChecklistImpl, JsonApiKey<Checklist>>(this, ChecklistMeta.key) {
            @Override
            public JsonApiKey<Checklist> getValue() {
                return model.key();
            }

            @Override
            public void setValue(@Nullable JsonApiKey<Checklist> value) {
                modelImpl.setKey(value);
            }
        };
    }

    public void setName(@Nullable LocalizedName name) {
        // Same change test as setKey, using LocalizedName.equals.
        boolean propertyChanged = name != null ?
          !name.equals(this.name) :
          this.name != null;

        this.name = name;

        if (propertyChanged) {
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Checklist>(this, ChecklistMeta.name));
        }
    }

    @Nullable
    @Override
    public LocalizedName name()
    {
        return this.name;
    }

    @Nonnull
    @Override
    public SCRATCHModelMutablePropertyInstance<Checklist, ChecklistImpl, LocalizedName> pName()
    {
        return new SCRATCHModelMutablePropertyInstance<Checklist, ChecklistImpl, LocalizedName>(this, ChecklistMeta.name) {
            @Override
            public LocalizedName getValue() {
                return model.name();
            }

            @Override
            public void setValue(@Nullable LocalizedName value) {
                modelImpl.setName(value);
            }
        };
    }

    public void setDefectCategories(@Nullable JsonApiLazyList<DefectCategory> defectCategories) {
        boolean propertyChanged = defectCategories != null ?
          !defectCategories.equals(this.defectCategories) :
          this.defectCategories != null;

        this.defectCategories = defectCategories;

        if (propertyChanged) {
            // One event names both defectCategories and the derived sortedDefectCategories, so
            // listeners of the sorted view also learn that its source changed.
            onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Checklist>(this, ChecklistMeta.defectCategories, ChecklistMeta.sortedDefectCategories));
        }
    }

    @Nullable
    @Override
    public JsonApiLazyList<DefectCategory> defectCategories()
    {
        return this.defectCategories;
    }

    @Nonnull
    public SCRATCHModelMutablePropertyInstance<Checklist, ChecklistImpl, JsonApiLazyList<DefectCategory>> pDefectCategories()
    {
        return new SCRATCHModelMutablePropertyInstance<Checklist, ChecklistImpl, JsonApiLazyList<DefectCategory>>(this, ChecklistMeta.defectCategories) {
            @Override
            public JsonApiLazyList<DefectCategory> getValue() {
                return model.defectCategories();
            }

            @Override
            public void setValue(@Nullable JsonApiLazyList<DefectCategory> value) {
                modelImpl.setDefectCategories(value);
            }
        };
    }


    /**
     * Returns this unchanged; build() and the mapper's deserializeAttributes both finish through
     * it.
     */
    public ChecklistImpl applyDefaults()
    {
        return this;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // The getClass test means this never equals an instance of another Checklist subclass,
        // even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        Checklist checklist = (Checklist)o;
        if (key() != null ? !key().equals(checklist.key()) : checklist.key() != null) return false;
        if (name() != null ? !name().equals(checklist.name()) : checklist.name() != null) return false;
        if (defectCategories() != null ? !defectCategories().equals(checklist.defectCategories()) : checklist.defectCategories() != null) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Example: null key, a name hashing to 7 and null categories give 0, then 31*0+7 = 7, then
        // 31*7+0 = 217.
        int result = key() != null ? key().hashCode() : 0;
        result = 31 * result + (name() != null ? name().hashCode() : 0);
        result = 31 * result + (defectCategories() != null ? defectCategories().hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        // Reads the fields directly; the category list prints through its own toString.
        return "Checklist{" +
          "key=" + key +
          ", name=" + name +
          ", defectCategories=" + defectCategories +
          '}';
    }

    @Nonnull
    public Checklist validateNonnull()
    {
        // Collects the name of every nonnull property that is null, so one exception can report
        // them all, joined by ", ".
        List<String> nullNonnullProperties = new ArrayList<>();

        if (sortedDefectCategories() == null) {
            nullNonnullProperties.add("sortedDefectCategories");
        }

        if (!nullNonnullProperties.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullNonnullProperties, ", "));
        }

        return this;
    }

    @Override
    @Nonnull
    public ChecklistImpl newCopy()
    {
        // The copy constructor runs copyFrom, so the result holds deep copies of the key, name and
        // category list.
        return new ChecklistImpl(this);
    }

    @Override
    public void copyFrom(@Nonnull Checklist clone)
    {
        // Each non-null value is duplicated with its own newCopy, and fields are assigned directly
        // rather than through the setters, so no per-property events fire here.
        this.key = clone.key() == null ? null : clone.key().newCopy();
        this.name = clone.name() == null ? null : clone.name().newCopy();
        this.defectCategories = clone.defectCategories() == null ? null : clone.defectCategories().newCopy();

        // Instead a single event is sent with null in place of a property, even when every copied
        // value equals the old one.
        this.onPropertyChanged.notifyEvent(new SCRATCHPropertyChangeImpl<Checklist>(this, null));
    }

    @Nonnull
    public static Builder builder()
    {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull Checklist impl)
    {
        return new Builder(impl);
    }

    /**
     * The builder calls the setters on one ChecklistImpl, so each call fires that instance's
     * change events; build() hands back that same instance, not a copy, so builder calls made
     * after build() still alter it.
     */
    @SCRATCHBuilderCheck("sortedDefectCategories")
    public static class Builder
    {
        private final ChecklistImpl instance;

        public Builder()
        {
            this.instance = new ChecklistImpl();
        }

        public Builder(@Nonnull Checklist impl)
        {
            // Starts from a deep copy of impl, so building never alters the source checklist.
            this.instance = new ChecklistImpl(impl);
        }

        public Builder key(@Nullable JsonApiKey<Checklist> key)
        {
            this.instance.setKey(key);
            return this;
        }

        public Builder name(@Nullable LocalizedName name)
        {
            this.instance.setName(name);
            return this;
        }

        public Builder defectCategories(@Nullable JsonApiLazyList<DefectCategory> defectCategories)
        {
            this.instance.setDefectCategories(defectCategories);
            return this;
        }

        @Nonnull
        public ChecklistImpl build()
        {
            return this.instance.applyDefaults();
        }
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback)
    {
        // Data-binding callbacks are registered on the adapter, which relays events from
        // onPropertyChanged.
        androidObservableAdapter.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback)
    {
        androidObservableAdapter.removeOnPropertyChangedCallback(callback);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        // Runs after the default fields are restored, because the adapter needs the deserialized
        // onPropertyChanged to wrap.
        this.androidObservableAdapter = new SCRATCHAndroidObservableAdapter<Checklist>(this.onPropertyChanged);
    }

    @Nonnull
    @Override
    public SCRATCHObservable<SCRATCHObservableModel.PropertyChange<Checklist>> onPropertyChanged()
    {
        // Exposes the same observable the setters and copyFrom notify.
        return onPropertyChanged;
    }
}
