package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * This class is used in conjunction with observables broadcasting:
 * - updates while pending
 * - the final value at one time or another.
 * <p>
 * Although the data can be null with a success, it's a good practice to use the Nullable and
 * Nonnull annotations
 *
 * @param <T> the data type
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public final class SCRATCHStateData<T> implements Serializable {
    /**
     * A state is pending, successful, or neither (an error state), and the factories never set
     * both flags. Data may accompany any of the three states.
     */
    private final boolean isPending;
    private final boolean isSuccess;

    @Nullable
    private final T data;

    private final List<SCRATCHOperationError> errors;

    private SCRATCHStateData(boolean isPending, boolean isSuccess, @Nullable T data, List<SCRATCHOperationError> errors) {
        this.isPending = isPending;
        this.isSuccess = isSuccess;
        this.data = data;
        this.errors = errors;
    }

    /**
     * Each factory sets exactly one state. Non-error states always carry an empty error list, so
     * hasErrors() is true only for states built by createWithErrors.
     */
    @Nonnull
    public static <T> SCRATCHStateData<T> createPending() {
        return new SCRATCHStateData<>(true, false, null, Collections.emptyList());
    }

    @Nonnull
    public static <T> SCRATCHStateData<T> createPending(@Nullable T data) {
        return new SCRATCHStateData<>(true, false, data, Collections.emptyList());
    }

    @Nonnull
    public static <T> SCRATCHStateData<T> createSuccess(@Nullable T data) {
        return new SCRATCHStateData<>(false, true, data, Collections.emptyList());
    }

    @Nonnull
    public static <T> SCRATCHStateData<T> createWithError(SCRATCHOperationError error, @Nullable T data) {
        return createWithErrors(Collections.singletonList(error), data);
    }

    @Nonnull
    public static <T> SCRATCHStateData<T> createWithErrors(List<SCRATCHOperationError> errors, @Nullable T data) {
        // The error list is passed through nullSafe, so it is used as given and not copied. An
        // empty list yields a state that is neither pending nor successful, yet hasErrors()
        // returns false.
        return new SCRATCHStateData<>(false, false, data, SCRATCHCollectionUtils.nullSafe(errors));
    }

    /**
     * This will check if data is null, to throw an NPE if it is.
     * Call this method only if you are sure data is not null (i.e.: a 'success' status).
     *
     * @return data, if not null
     */
    @Nonnull
    public T getNonNullData() {
        // This throws NullPointerException whenever data is null, even for a success, because
        // createSuccess accepts null.
        return Objects.requireNonNull(data);
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SCRATCHStateData<?> that = (SCRATCHStateData<?>) o;

        if (isPending != that.isPending)
            return false;
        if (isSuccess != that.isSuccess)
            return false;
        // Data is compared by equals and tolerates null on either side, so two states with null
        // data are equal when their flags and errors match.
        if (data != null ? !data.equals(that.data) : that.data != null)
            return false;

        return errors.equals(that.errors);
    }

    @Override
    public int hashCode() {
        // This mixes the same four fields that equals compares, keeping hashCode consistent with
        // equals.
        int result = (isPending ? 1 : 0);
        result = 31 * result + (isSuccess ? 1 : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + errors.hashCode();
        return result;
    }

    @Nonnull
    @Override
    public String toString() {
        return "SCRATCHStateData{" +
                "isPending=" + isPending +
                ", isSuccess=" + isSuccess +
                ", data=" + data +
                ", errors=" + errors +
                '}';
    }

    @CheckForNull
    @Nullable
    public T getData() {
        return data;
    }

    @CheckForNull
    @Nullable
    public T getDataOrElse(@Nullable T defaultData) {
        // The default is returned only when data is null, so it also applies to pending and error
        // states that carry no data.
        return data != null ? data : defaultData;
    }

    @Nonnull
    public List<SCRATCHOperationError> getErrors() {
        return errors;
    }

    public boolean isPending() {
        return isPending;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
