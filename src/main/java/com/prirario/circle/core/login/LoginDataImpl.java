/*
 * Mutable email and password value with value equality, copying and a fluent Builder. build()
 * returns the builder's own instance after applyDefaults(), which changes nothing, so builder
 * calls made after build() still change the returned object. LoginControllerImpl builds one from
 * stored credentials, and LoginDataMapper fills one from JSON.
 */
package com.prirario.circle.core.login;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class LoginDataImpl implements LoginData, SCRATCHMutableCopyable<LoginData> {
    String email;
    String password;

    /**
     * Copies both fields from any LoginData implementation through copyFrom.
     */
    public LoginDataImpl(LoginData impl) {
        this();

        this.copyFrom(impl);
    }

    public LoginDataImpl() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass() check means only another LoginDataImpl can be equal, even though the cast
        // is to the interface.
        if (o == null || getClass() != o.getClass()) return false;

        LoginData that = (LoginData) o;

        // Each field is compared null-safely: two null emails match, while a null email and a
        // non-null email do not.
        if (email() != null ? !email().equals(that.email()) : that.email() != null) return false;
        if (password() != null ? !password().equals(that.password()) : that.password() != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Example: with email and password both null the result is 0; otherwise it is 31 times the
        // email hash plus the password hash.
        int result = email() != null ? email().hashCode() : 0;

        result = 31 * result + (password() != null ? password().hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        // Renders as LoginData{email=..., password=...}, printing null for unset fields.
        StringBuilder builder = new StringBuilder();

        builder.append("LoginData{");

        String addToSeperator = "";
        builder.append(addToSeperator).append("email").append("=").append(email);
        addToSeperator = ", ";
        builder.append(addToSeperator).append("password").append("=").append(password);

        builder.append("}");

        return builder.toString();
    }

    @Nonnull
    public LoginData validateNonnull() {
        List<String> nullFields = new ArrayList<String>();

        if (!nullFields.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nullFields, ", "));
        }

        return this;
    }

    @Nonnull
    public LoginDataImpl newCopy() {
        return new LoginDataImpl(this);
    }

    public void copyFrom(@Nonnull LoginData impl) {
        this.email = impl.email();
        this.password = impl.password();
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull LoginData impl) {
        return new Builder(impl);
    }

    /**
     * Returns this unchanged, since neither field has a default.
     */
    public LoginDataImpl applyDefaults() {
        return this;
    }

    public String email() {
        return email;
    }

    public String password() {
        return password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public static class Builder {
        private final LoginDataImpl instance;

        public Builder(@Nonnull final LoginData impl) {
            instance = new LoginDataImpl(impl);
        }

        public Builder() {
            instance = new LoginDataImpl();
        }

        public Builder email(String email) {
            instance.setEmail(email);

            return this;
        }

        public Builder password(String password) {
            instance.setPassword(password);

            return this;
        }

        @Nonnull
        public LoginDataImpl build() {
            return instance.applyDefaults();
        }
    }
}
