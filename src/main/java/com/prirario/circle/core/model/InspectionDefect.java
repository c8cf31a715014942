/*
 * Abstract model of one defect recorded on an inspection, with abstract accessors for its stored
 * fields and a few derived values: picture URLs mapped to cached image locations, formatted dates,
 * and whether the defect is custom. Pictures are changed in place on the list returned by
 * pictureUrls(), unlike the copy-and-replace that Inspection uses for its defect list.
 */
package com.prirario.circle.core.model;

import androidx.databinding.Observable;

import com.prirario.circle.core.CoreScope;
import com.prirario.circle.core.image.ImageController;
import com.prirario.circle.core.utils.TimeUtils;
import com.dralanor.scratch.model.SCRATCHModelMutablePropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelPropertyInstance;
import com.dralanor.scratch.model.SCRATCHModelWithMeta;
import com.dralanor.scratch.model.SCRATCHObservableModel;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiKey;
import com.dralanor.scratch.model.mapping.jsonapi.JsonApiLazyRef;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class InspectionDefect implements SCRATCHObservableModel<InspectionDefect>, Observable, SCRATCHModelWithMeta, Serializable {
    public abstract
    @Nullable
    JsonApiKey<InspectionDefect> key();

    public abstract
    @Nullable
    JsonApiKey<Inspection> inspection();

    public abstract
    @Nullable
    InspectionDefectInfo inspectionDefectInfo();

    public @Nonnull abstract
    SCRATCHModelPropertyInstance<InspectionDefect, InspectionDefectInfo> pInspectionDefectInfo();

    public abstract
    @Nullable
    JsonApiLazyRef<Defect> defect();

    public abstract
    @Nullable
    Date creationDate();

    public abstract
    @Nullable
    Date resolutionDate();

    public abstract
    @Nullable
    JsonApiLazyRef<Employee> employee();

    public abstract
    @Nullable
    String employeeName();

    public @Nonnull abstract
    SCRATCHModelPropertyInstance<InspectionDefect, String> pEmployeeName();

    public abstract
    @Nullable
    GpsLocation gpsLocation();

    public abstract
    @Nullable
    String comment();

    public abstract void setComment(@Nullable String comment);

    public abstract void setGpsLocation(GpsLocation location);

    public abstract
    @Nullable
    String status();

    public @Nonnull abstract
    SCRATCHModelMutablePropertyInstance<InspectionDefect, InspectionDefectImpl, String> pComment();

    public abstract void setStatus(@Nonnull String status);

    public abstract
    @Nullable
    List<String> pictureUrls();

    public @Nonnull abstract
    SCRATCHModelPropertyInstance<InspectionDefect, List<String>> pPictureUrls();

    /**
     * Null entries are skipped and a null list gives an empty result; when there is a list,
     * ImageController is looked up in CoreScope on each call, and each URL is replaced by what
     * cachedImage returns for it.
     */
    public @Nonnull List<String> cachedPictureUrls() {
        List<String> urls = pictureUrls();
        List<String> out = new ArrayList<>();
        if (urls != null) {
            ImageController ic = CoreScope.get().get(ImageController.class);

            for (String url : urls) {
                if (url != null) {
                    out.add(ic.cachedImage(url));
                }
            }
        }

        return out;
    }

    public @Nonnull SCRATCHModelPropertyInstance<InspectionDefect, List<String>> pCachedPictureUrls() {
        // Holds no value and recomputes the cached URLs on each getValue call.
        return new SCRATCHModelPropertyInstance<InspectionDefect, List<String>>(this, InspectionDefectMeta.cachedPictureUrls) {
            @Override
            public List<String> getValue() {
                return model.cachedPictureUrls();
            }
        };
    }

    /**
     * Adds to the list in place, so pictureUrls() must be non-null and modifiable, as it is for
     * defects built by Inspection.defectBuilder with a new ArrayList.
     */
    public void addPicture(@Nonnull String pictureUrl) {
        pictureUrls().add(pictureUrl);
    }

    /**
     * Removes by position; an index outside the list throws IndexOutOfBoundsException.
     */
    public void removePicture(int idx) {
        pictureUrls().remove(idx);
    }

    public @Nullable
    String creationDateString() {
        return TimeUtils.formatDate(creationDate());
    }

    public @Nullable
    String resolutionDateString() {
        return TimeUtils.formatDate(resolutionDate());
    }

    /**
     * True when there is no catalog defect reference or the reference has no key.
     */
    public boolean isCustom() {
        return defect() == null || defect().key() == null;
    }

    /**
     * Defects created through Inspection start with this flag and canRemove set to true, and
     * Inspection uses canEdit to find new defects and to choose which ones get reassigned.
     */
    public abstract boolean canEdit();

    public abstract boolean canRemove();
}
