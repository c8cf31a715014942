/*
 * Abstract descriptive part of an inspection defect: an id string, a severity and a description.
 * Severity and description can be observed through property instances and can be set, while the id
 * has only a getter. Inspection.createDefect fills it from a catalog Defect or leaves the id and
 * description empty.
 */
package com.prirario.circle.core.model;

import androidx.databinding.Observable;

import com.dralanor.scratch.model.SCRATCHModelPropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelWithMeta;
import com.dralanor.scratch.model.SCRATCHObservableModel;

import java.io.Serializable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class InspectionDefectInfo implements SCRATCHObservableModel<InspectionDefectInfo>, Observable, SCRATCHModelWithMeta, Serializable {
    public abstract
    @Nullable
    String stringId();

    public abstract
    @Nullable
    DefectSeverity severity();

    public abstract
    @Nullable
    String description();

    public @Nonnull abstract
    SCRATCHModelPropertyInstance<InspectionDefectInfo, DefectSeverity> pSeverity();

    public @Nonnull abstract
    SCRATCHModelPropertyInstance<InspectionDefectInfo, String> pDescription();

    public abstract void setSeverity(@Nullable DefectSeverity severity);

    public abstract void setDescription(@Nullable String description);
}
