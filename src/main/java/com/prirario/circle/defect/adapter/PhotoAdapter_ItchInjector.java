/*
 * Fills PhotoAdapter's three dependency fields from an ItchScope, looking each one up by its class
 * with an empty qualifier. The fields are public or package-visible, so this class in the same
 * package can assign them directly; each inject call overwrites any values already set.
 */
package com.prirario.circle.defect.adapter;

import com.prirario.circle.defect.RemovePictureObservable;
import com.prirario.circle.util.PictureFileUtil;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.itch.core.type.ItchType;

public final class PhotoAdapter_ItchInjector extends ItchInjector<PhotoAdapter> {

    public PhotoAdapter_ItchInjector(final ItchScope scope) {
        super(scope);
    }

    @Override
    public void inject(final PhotoAdapter instance) {
        instance.localizedStringSource = scope.get(ItchType.of(LocalizedStringSource.class), ItchQualifierValues.empty());
        instance.pictureFileUtil = scope.get(ItchType.of(PictureFileUtil.class), ItchQualifierValues.empty());
        instance.removePictureObservable = scope.get(ItchType.of(RemovePictureObservable.class), ItchQualifierValues.empty());
    }

}
