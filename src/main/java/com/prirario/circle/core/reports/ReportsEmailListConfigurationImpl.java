/*
 * Mutable implementation of ReportsEmailListConfiguration, filled by a mapper calling setters
 * directly, by the Builder, or by copying another instance. Copying duplicates the email list so
 * that later changes to the source list don't reach the copy, but setters and
 * Builder.emailAddresses store the list they are given. Setters don't enforce the non-null
 * annotations. validateNonnull checks the required fields in one pass. equals and hashCode cover
 * all four fields, identifier included.
 */
package com.prirario.circle.core.reports;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHBuilderCheck;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ReportsEmailListConfigurationImpl implements ReportsEmailListConfiguration, SCRATCHMutableCopyable<ReportsEmailListConfiguration> {
    @Nonnull
    String companyId;

    @Nonnull
    List<String> emailAddresses;

    @Nonnull
    String truckId;

    /**
     * The only field that validateNonnull does not check; it is exposed through the overriding
     * identifier() accessor.
     */
    @Nullable
    String identifier;

    /**
     * Package-private and leaves every field null, so the mapper and the Builder must set the
     * required fields before any validation.
     */
    ReportsEmailListConfigurationImpl() {
    }

    /**
     * other must not be null, because copyFrom reads it without a check.
     */
    public ReportsEmailListConfigurationImpl(ReportsEmailListConfiguration other) {
        this();
        copyFrom(other);
    }

    @Override
    @Nonnull
    public ReportsEmailListConfigurationImpl newCopy() {
        return new ReportsEmailListConfigurationImpl(this);
    }

    /**
     * Builds a new mutable ArrayList whatever the source list type is. Elements are shared, which
     * is harmless for immutable strings. Null in gives null out.
     */
    private List<String> deepCopyStringList(List<String> other) {
        if (other == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (String otherValue : other) {
            String copyValue = otherValue;
            list.add(copyValue);
        }
        return list;
    }

    @Override
    public void copyFrom(@Nonnull ReportsEmailListConfiguration other) {
        this.companyId = other.companyId();
        // Copying means a later edit to the source's list does not change this instance.
        this.emailAddresses = deepCopyStringList(other.emailAddresses());
        this.truckId = other.truckId();
        this.identifier = other.identifier();
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull ReportsEmailListConfiguration copyModel) {
        return new Builder(copyModel);
    }

    /**
     * Collects every missing required field before throwing. For example, companyId and truckId
     * null give "Null nonnull fields: companyId, truckId". Returns this for chaining.
     */
    @Nonnull
    public ReportsEmailListConfiguration validateNonnull() {
        List<String> nullFields = new ArrayList<>();
        if (this.companyId() == null) {
            nullFields.add("companyId");
        }
        if (this.emailAddresses() == null) {
            nullFields.add("emailAddresses");
        }
        if (this.truckId() == null) {
            nullFields.add("truckId");
        }
        if (nullFields.isEmpty() == false) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }
        return this;
    }

    /**
     * Sets no defaults and returns this, so build() and the mappers can call it in a chain.
     */
    public ReportsEmailListConfigurationImpl applyDefaults() {
        return this;
    }

    /**
     * Lists the same three required fields that validateNonnull checks.
     */
    @SCRATCHBuilderCheck(value = {"companyId", "emailAddresses", "truckId"})
    public static class Builder {
        // Every setter writes straight into this one instance, and build() returns it, so calling
        // a setter after build changes the object already returned.
        private final ReportsEmailListConfigurationImpl impl;

        public Builder() {
            impl = new ReportsEmailListConfigurationImpl();
        }

        // Works on a copy, so edits never reach copyModel, and its email list is deep-copied.
        public Builder(@Nonnull ReportsEmailListConfiguration copyModel) {
            impl = new ReportsEmailListConfigurationImpl(copyModel);
        }

        public Builder companyId(@Nonnull String value) {
            impl.setCompanyId(value);
            return this;
        }

        // Stores the caller's list itself, so later changes to that list show up in the model.
        public Builder emailAddresses(@Nonnull List<String> value) {
            impl.setEmailAddresses(value);
            return this;
        }

        // Builds a fresh list each call instead of appending in place, so a list passed earlier
        // through emailAddresses is never changed. For example, existing [a] plus b becomes a new
        // list [a, b].
        public Builder addEmailAddressesElement(@Nonnull String value) {
            List<String> list = new ArrayList<>();
            if (impl.emailAddresses() != null) {
                list.addAll(impl.emailAddresses());
            }
            list.add(value);
            impl.setEmailAddresses(list);
            return this;
        }

        public Builder truckId(@Nonnull String value) {
            impl.setTruckId(value);
            return this;
        }

        public Builder identifier(@Nullable String value) {
            impl.setIdentifier(value);
            return this;
        }

        @Nonnull
        public ReportsEmailListConfigurationImpl build() {
            return impl.applyDefaults();
        }
    }

    @Override
    @Nonnull
    public String companyId() {
        return companyId;
    }

    @Override
    @Nonnull
    public List<String> emailAddresses() {
        return emailAddresses;
    }

    @Override
    @Nullable
    public String identifier() {
        return identifier;
    }

    public void setCompanyId(@Nonnull String companyId) {
        this.companyId = companyId;
    }

    public void setEmailAddresses(@Nonnull List<String> emailAddresses) {
        this.emailAddresses = emailAddresses;
    }

    public void setIdentifier(@Nullable String identifier) {
        this.identifier = identifier;
    }

    public void setTruckId(@Nonnull String truckId) {
        this.truckId = truckId;
    }

    @Override
    @Nonnull
    public String truckId() {
        return truckId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, so a subclass instance is never equal to this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ReportsEmailListConfiguration that = (ReportsEmailListConfiguration) o;

        // Null-safe comparison: two null values count as equal, one null value does not.
        if (companyId() != null ? !companyId().equals(that.companyId()) : that.companyId() != null) {
            return false;
        }
        // List.equals is order-sensitive, so the same addresses in a different order make the
        // objects unequal.
        if (emailAddresses() != null ? !emailAddresses().equals(that.emailAddresses()) : that.emailAddresses() != null) {
            return false;
        }
        if (truckId() != null ? !truckId().equals(that.truckId()) : that.truckId() != null) {
            return false;
        }
        if (identifier() != null ? !identifier().equals(that.identifier()) : that.identifier() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31 in the same order that equals checks them, and a
        // null field adds 0.
        int result = companyId() != null ? companyId().hashCode() : 0;
        result = 31 * result + (emailAddresses() != null ? emailAddresses().hashCode() : 0);
        result = 31 * result + (truckId() != null ? truckId().hashCode() : 0);
        result = 31 * result + (identifier() != null ? identifier().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ReportsEmailListConfiguration{" + "companyId=" + companyId + ", emailAddresses=" + emailAddresses + ", truckId=" + truckId + ", identifier=" + identifier + '}';
    }
}
