/*
 * Mutable LoginResponse model with value equality, copying and a builder. The builder and copy
 * constructor both fill fields through copyFrom or the setters. equals and hashCode read through
 * the accessors and treat null fields as equal to null.
 */
package com.prirario.circle.core.login;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.model.SCRATCHModelNullFieldException;
import com.dralanor.scratch.model.SCRATCHMutableCopyable;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class LoginResponseImpl implements LoginResponse, SCRATCHMutableCopyable<LoginResponse> {


    /**
     * Package-private, so same-package code can set them without the setters.
     */
    String sessionCookie;
    String userId;


    /**
     * Copies both fields from any LoginResponse implementation through its accessors.
     */
    public LoginResponseImpl(LoginResponse source) {
        this();
        copyFrom(source);
    }

    public LoginResponseImpl() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means another LoginResponse implementation with the same values is
        // never equal to this one.
        if (o == null || getClass() != o.getClass()) return false;
        LoginResponse that = (LoginResponse) o;
        if (sessionCookie() != null ? !sessionCookie().equals(that.sessionCookie()) : that.sessionCookie() != null)
            return false;
        if (userId() != null ? !userId().equals(that.userId()) : that.userId() != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result;
        // Standard 31-based combination with null counted as 0; with both fields null the hash is
        // 31 * 0 + 0 = 0.
        result = (sessionCookie() != null ? sessionCookie().hashCode() : 0);
        result = 31 * result + (userId() != null ? userId().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "sessionCookie=" + sessionCookie +
                ", userId=" + userId +
                '}';
    }

    @Nonnull
    public LoginResponse validateNonnull() {
        // No field is declared non-null, so the list stays empty, and this always returns the
        // instance without throwing.
        List<String> nonNullFieldsNull = new ArrayList<>();

        if (!nonNullFieldsNull.isEmpty()) {
            throw new SCRATCHModelNullFieldException("Null nonnull fields: " + SCRATCHStringUtils.join(nonNullFieldsNull, ", "));
        }
        return this;
    }

    @Nonnull
    @Override
    public LoginResponseImpl newCopy() {
        return new LoginResponseImpl(this);
    }

    @Override
    public void copyFrom(@Nonnull LoginResponse source) {
        this.sessionCookie = source.sessionCookie();
        this.userId = source.userId();
    }

    @Nonnull
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public static Builder builder(@Nonnull LoginResponse original) {
        return new Builder(original);
    }

    /**
     * There are no defaults to apply; build() relies on this returning the same instance.
     */
    public LoginResponseImpl applyDefaults() {
        return this;
    }

    @Override
    public String sessionCookie() {
        return sessionCookie;
    }

    public void setSessionCookie(String sessionCookie) {
        this.sessionCookie = sessionCookie;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String userId() {
        return userId;
    }

    /**
     * Wraps a single instance that build() returns directly, so setters called on the builder
     * after build() also change the object already returned.
     */
    public static class Builder {

        private final LoginResponseImpl instance;

        public Builder() {
            this.instance = new LoginResponseImpl();
        }

        public Builder(@Nonnull LoginResponse original) {
            this.instance = new LoginResponseImpl(original);
        }

        public Builder sessionCookie(String sessionCookie) {
            this.instance.setSessionCookie(sessionCookie);
            return this;
        }

        public Builder userId(String userId) {
            this.instance.setUserId(userId);
            return this;
        }

        @Nonnull
        public LoginResponseImpl build() {
            return this.instance.applyDefaults();
        }
    }
}
