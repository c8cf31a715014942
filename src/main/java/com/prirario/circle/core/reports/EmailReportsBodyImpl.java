/*
 * Builds, copies and compares the request body that carries the recipient addresses. Callers use
 * builder(), set the list on the Builder, then call build(), which runs applyDefaults() on the
 * same instance and returns it. The copy constructor and newCopy() both go through copyFrom(),
 * which gives the copy its own list.
 */
package com.prirario.circle.core.reports;

import com.dralanor.scratch.model.SCRATCHBuilderCheck;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Mutable model behind EmailReportsBody. The address list is required but not
 * checked by build().
 */
public class EmailReportsBodyImpl implements EmailReportsBody, SCRATCHMutableCopyable<EmailReportsBody> {
    @Nonnull
    List<String> emailAddresses;

    /**
     * Package-private, so code outside the package gets an instance from the builder or from the
     * copy constructor.
     */
    EmailReportsBodyImpl() {
    }

    public EmailReportsBodyImpl(EmailReportsBody other) {
        this();
        copyFrom(other);
    }

    @Override
    @Nonnull
    public EmailReportsBodyImpl newCopy() {
        return new EmailReportsBodyImpl(this);
    }

    /**
     * Copies into a new list so that changes to the source list do not affect this one; a null
     * input stays null.
     */
    private List<String> deepCopyStringList(List<String> other) {
        if (other == null) {
            return null;
        }
        return new ArrayList<>(other);
    }

    @Override
    public void copyFrom(@Nonnull EmailReportsBody other) {
        // Only the list is duplicated, not its strings; a later change to the other body's list
        // does not show up here.
        this.emailAddresses = deepCopyStringList(other.emailAddresses());
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Has no defaults yet, but returns this so that build() and the mapper can chain on it.
     */
    public EmailReportsBodyImpl applyDefaults() {
        return this;
    }

    /**
     * The address list must be set before build(), because build() itself does not validate.
     */
    @SCRATCHBuilderCheck(value = {"emailAddresses"})
    public static class Builder {
        private final EmailReportsBodyImpl impl;

        public Builder() {
            impl = new EmailReportsBodyImpl();
        }

        public Builder emailAddresses(@Nonnull List<String> value) {
            impl.setEmailAddresses(value);
            return this;
        }

        @Nonnull
        public EmailReportsBodyImpl build() {
            // Returns the builder's own instance rather than a copy, so a later
            // emailAddresses(...) call on the same builder changes the object already returned.
            return impl.applyDefaults();
        }
    }

    @Override
    @Nonnull
    public List<String> emailAddresses() {
        return emailAddresses;
    }

    /**
     * Stores the caller's list without copying it.
     */
    public void setEmailAddresses(@Nonnull List<String> emailAddresses) {
        this.emailAddresses = emailAddresses;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact classes are compared, so a subclass instance is never equal to an
        // EmailReportsBodyImpl, even with the same addresses.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EmailReportsBody that = (EmailReportsBody) o;
        // Lists compare element by element and in order, so [a, b] and [b, a] differ, while two
        // null lists are equal.
        return emailAddresses() != null ? emailAddresses().equals(that.emailAddresses()) : that.emailAddresses() == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same list that equals compares, so equal bodies hash alike; a null list
        // hashes to 0.
        return emailAddresses() != null ? emailAddresses().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "EmailReportsBody{" + "emailAddresses=" + emailAddresses + '}';
    }
}
