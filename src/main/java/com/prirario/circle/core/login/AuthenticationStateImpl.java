/*
 * Mutable value holding an authentication state and a user id, with value equality, copying and a
 * fluent Builder. The Builder writes straight into one instance through the setters. build()
 * returns that same instance after applyDefaults(), which changes nothing. LoginControllerImpl
 * builds one for each state change it publishes.
 */
package com.prirario.circle.core.login;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class AuthenticationStateImpl implements AuthenticationState, SCRATCHMutableCopyable<AuthenticationState> {
    State state;
    String userId;

    /**
     * Copies both fields from any AuthenticationState implementation through copyFrom.
     */
    public AuthenticationStateImpl(AuthenticationState impl) {
        this();

        this.copyFrom(impl);
    }

    public AuthenticationStateImpl() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass() check means only another AuthenticationStateImpl can be equal, even
        // though the cast is to the interface.
        if (o == null || getClass() != o.getClass()) return false;

        AuthenticationState that = (AuthenticationState) o;

        // Each field is compared null-safely: two null states match, while a null state and a
        // non-null state do not.
        if (state() != null ? !state().equals(that.state()) : that.state() != null) return false;
        if (userId() != null ? !userId().equals(that.userId()) : that.userId() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Example: with state and userId both null the result is 0; otherwise it is 31 times the
        // state hash plus the userId hash, the same fields equals compares.
        int result = state() != null ? state().hashCode() : 0;

        result = 31 * result + (userId() != null ? userId().hashCode() : 0);

        return result;
    }

    /**
     * Renders as AuthenticationState{state=..., userId=...}, printing null for unset fields.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("AuthenticationState{");

        String addToSeperator = "";
        builder.append(addToSeperator).append("state").append("=").append(state);
        addToSeperator = ", ";
        builder.append(addToSeperator).append("userId").append("=").append(userId);

        builder.append("}");

        return builder.toString();
    }

    @Nonnull
    public AuthenticationState validateNonnull() {
        List<String> nullFields = new ArrayList<String>();

        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }

        return this;
    }

    @Nonnull
    public AuthenticationStateImpl newCopy() {
        return new AuthenticationStateImpl(this);
    }

    public void copyFrom(@Nonnull AuthenticationState impl) {
        this.state = impl.state();
        this.userId = impl.userId();
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull AuthenticationState impl) {
        return new Builder(impl);
    }

    /**
     * Returns this unchanged, since neither field has a default.
     */
    public AuthenticationStateImpl applyDefaults() {
        return this;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public State state() {
        return state;
    }

    public String userId() {
        return userId;
    }

    public static class Builder {
        private final AuthenticationStateImpl instance;

        public Builder(@Nonnull final AuthenticationState impl) {
            instance = new AuthenticationStateImpl(impl);
        }

        public Builder() {
            instance = new AuthenticationStateImpl();
        }

        public Builder state(State state) {
            instance.setState(state);

            return this;
        }

        public Builder userId(String userId) {
            instance.setUserId(userId);

            return this;
        }

        /**
         * Returns the builder's own instance, so builder calls made after build() also change the
         * object already handed out.
         */
        @Nonnull
        public AuthenticationStateImpl build() {
            return instance.applyDefaults();
        }
    }
}
