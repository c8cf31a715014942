/*
 * Exposes an InspectionDefect through IInspectionDefect: its creation time in whole seconds (0 if
 * unset), the severity key taken from the nested defect info, and the id from the record's
 * JSON:API key, with equality following the wrapped defect.
 */
package com.prirario.circle.validity.adapter;

import com.prirario.circle.core.model.DefectSeverity;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.core.model.InspectionDefectInfo;
import com.prirario.circle.validity.IInspectionDefect;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;

import java.util.Date;
import java.util.Objects;

public class InspectionDefectAdapter implements IInspectionDefect {

    private final InspectionDefect delegate;

    public InspectionDefectAdapter(InspectionDefect delegate) {
        this.delegate = delegate;
    }

    @Override
    public long getDateGmt() {
        // Milliseconds are truncated, as in InspectionAdapter.getDateGmt.
        Date date = delegate.creationDate();
        return date == null ? 0 : date.getTime() / 1000L;
    }

    @Override
    public String getDefectSeverityTag() {
        // A missing info object and a missing severity each yield null rather than failing.
        InspectionDefectInfo info = delegate.inspectionDefectInfo();
        DefectSeverity severity = info == null ? null : info.severity();
        return severity == null ? null : severity.getKey();
    }

    @Override
    public String getId() {
        // Null when the record carries no key.
        JsonApiKey<InspectionDefect> key = delegate.key();
        return key == null ? null : key.getId();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InspectionDefectAdapter that = (InspectionDefectAdapter) o;
        return Objects.equals(delegate, that.delegate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(delegate);
    }
}
