/*
 * Abstract observable, serializable model of an employee with a key, name, picture URL and company
 * id, plus two search helpers that rely only on name().
 */
package com.prirario.circle.core.model;

import androidx.databinding.Observable;

import com.prirario.circle.core.utils.SearchUtils;
import com.dralanor.scratch.model.SCRATCHModelPropertyInstance;
import com.dralanor.scratch.model.SCRATCHObservableModel;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;

import java.io.Serializable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class Employee implements SCRATCHObservableModel<Employee>, Observable, Serializable {

    @Nullable
    public abstract JsonApiKey<Employee> key();

    @Nullable
    public abstract String name();

    @Nonnull
    public abstract SCRATCHModelPropertyInstance<Employee, String> pName();

    @Nullable
    public abstract String pictureUrl();

    @Nonnull
    public abstract SCRATCHModelPropertyInstance<Employee, String> pPictureUrl();

    @Nullable
    public abstract String companyId();

    /**
     * Passes the current name, which may be null, to SearchUtils.searchString.
     */
    @Nullable
    public String nameSearch() {
        return SearchUtils.searchString(name());
    }

    /**
     * Performs a case-insensitive substring test: a name of "Ana Lopez" with filter "LOP" gives
     * true. A null name gives false. The filter must not be null, because toLowerCase is called on
     * it whenever a name exists.
     */
    @Nonnull
    public Boolean partialSearch(String filter) {
        if (name() != null) {
            return name().toLowerCase().contains(filter.toLowerCase());
        }
        return false;
    }
}
