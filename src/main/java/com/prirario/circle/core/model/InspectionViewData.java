/*
 * Read-only view of an inspection: a nullable signature date text, also observable through
 * pSignatureDateString, and a non-null list of defects.
 */
package com.prirario.circle.core.model;

import com.dralanor.scratch.model.SCRATCHModelPropertyInstance;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface InspectionViewData {
    @Nullable
    String signatureDateString();

    @Nonnull
    SCRATCHModelPropertyInstance<? extends InspectionViewData, String> pSignatureDateString();

    @Nonnull
    List<InspectionDefect> inspectionDefects();
}
