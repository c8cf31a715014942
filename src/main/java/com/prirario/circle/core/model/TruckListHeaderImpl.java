/*
 * Plain mutable TruckListHeader holding one nullable title. Unlike the observable truck model,
 * setTitle only assigns: there is no change test, no dirty marking and no event. The Builder
 * writes into one instance through setTitle, and build hands back that same instance. The copy
 * constructor and newCopy go through copyFrom, and equals and hashCode depend on the title alone.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelMutablePropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class TruckListHeaderImpl implements TruckListHeader, SCRATCHMutableCopyable<TruckListHeader> {

    @Nullable
    String title;

    public static class Builder {
        private final TruckListHeaderImpl instance;

        public Builder() {
            instance = new TruckListHeaderImpl();
        }

        /**
         * Starts from a copy made by copyFrom, so later builder calls change the new instance, not
         * model.
         */
        public Builder(@Nonnull TruckListHeader model) {
            instance = new TruckListHeaderImpl(model);
        }

        public Builder title(@Nullable String title) {
            instance.setTitle(title);
            return this;
        }

        @Nonnull
        public TruckListHeaderImpl build() {
            return instance.applyDefaults();
        }
    }

    public TruckListHeaderImpl(TruckListHeader model) {
        this();
        copyFrom(model);
    }

    public TruckListHeaderImpl() {
    }

    /**
     * Assigns without comparing or notifying, so writes through pTitle or the Builder fire no
     * events.
     */
    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    /**
     * Returns a new wrapper on each call; reads use title() and writes use setTitle.
     */
    @Nonnull
    public SCRATCHModelMutablePropertyInstance<TruckListHeader, TruckListHeaderImpl, String> pTitle() {
        return new SCRATCHModelMutablePropertyInstance<TruckListHeader, TruckListHeaderImpl, String>(this, TruckListHeaderMeta.title) {
            @Override
            public String getValue() {
                return model.title();
            }

            @Override
            public void setValue(String value) {
                modelImpl.setTitle(value);
            }
        };
    }

    /**
     * Needs an exact class match; two headers are equal when both titles are null or the titles
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        TruckListHeader other = (TruckListHeader) o;

        if (this.title() != null ? !this.title().equals(other.title()) : other.title() != null)
            return false;

        return true;
    }

    /**
     * Only the title counts: null gives 0, and "A" gives 31 × 0 + 65 = 65.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (title() != null ? title().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TruckListHeader{");
        sb.append("title=").append(title);
        sb.append('}');
        return sb.toString();
    }

    @Nonnull
    public TruckListHeader validateNonnull() {
        final List<String> errors = new ArrayList<>();

        if (!errors.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(errors, ", "));
        }

        return this;
    }

    @Nonnull
    @Override
    public TruckListHeaderImpl newCopy() {
        return new TruckListHeaderImpl(this);
    }

    /**
     * Copies just the title; String is immutable, so sharing the reference is enough.
     */
    @Override
    public void copyFrom(@Nonnull TruckListHeader model) {
        title = model.title();
    }

    /**
     * No defaults to apply; it returns this so build returns the builder's instance.
     */
    public TruckListHeaderImpl applyDefaults() {
        return this;
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull TruckListHeader model) {
        return new Builder(model);
    }

    @Nullable
    @Override
    public String title() {
        return title;
    }
}
