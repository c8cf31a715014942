/*
 * Maps image keys from sync states, defect severities, inspection validity states and dashboard
 * headers to drawable resources, then loads the drawable with a context held in a static field.
 * setContext must run before convertImageKey, and every key passed must be one of the entries
 * below. Several keys share one drawable; for instance, three validity states share the
 * expired-report image.
 */
package com.prirario.circle.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.prirario.circle.R;
import com.prirario.circle.core.dashboard.DashboardHeader;
import com.prirario.circle.core.model.DefectSeverity;
import com.prirario.circle.core.model.InspectionValidityState;
import com.prirario.circle.core.sync.SynchronizationState;
import com.prirario.circle.core.utils.ImageKey;

import java.util.HashMap;
import java.util.Map;

public class ImageKeyConverter {

    /**
     * Filled once in the static initializer and only read afterwards.
     */
    private static final Map<ImageKey, Integer> map = new HashMap<>();
    private static Context context;

    static {
        map.put(SynchronizationState.ERROR, R.drawable.sync_impossible);
        map.put(SynchronizationState.OFFLINE, R.drawable.sync_no_connection);
        map.put(SynchronizationState.SYNCHRONIZED, R.drawable.sync_ok);
        map.put(SynchronizationState.SYNCHRONIZING, R.drawable.sync_en_cours);
        map.put(SynchronizationState.WARNING, R.drawable.sync_alert);

        map.put(DefectSeverity.MAJOR, R.drawable.illegal);
        map.put(DefectSeverity.MINOR, R.drawable.defectuosite_mineure);
        map.put(DefectSeverity.NOTE, R.drawable.notes);

        map.put(InspectionValidityState.VALID, R.drawable.rapport_valide);
        map.put(InspectionValidityState.EXPIRED, R.drawable.rapport_expir);
        map.put(InspectionValidityState.MAINTENANCE_REQUIRED, R.drawable.rapport_expir);
        map.put(InspectionValidityState.NOT_ALLOWED_TO_SIGN, R.drawable.rapport_expir);
        map.put(InspectionValidityState.SIGNATURE_REQUIRED, R.drawable.signature_requise);

        map.put(DashboardHeader.SIGNATURE_REQUIRED, R.drawable.signature_requise);
        map.put(DashboardHeader.EXPIRED, R.drawable.illegal);
        map.put(DashboardHeader.MAINTENANCE_REQUIRED, R.drawable.illegal);

    }

    public static Drawable convertImageKey(ImageKey imageKey) {
        // A key without an entry yields null from the map, which cannot be unboxed to the int
        // resource id.
        return ContextCompat.getDrawable(context, map.get(imageKey));
    }

    public static void setContext(Context context) {
        // Kept for the lifetime of the class and shared by every caller.
        ImageKeyConverter.context = context;
    }
}
