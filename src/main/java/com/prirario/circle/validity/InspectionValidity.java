package com.prirario.circle.validity;

/**
 * Immutable pair of validity type and expiration in GMT seconds; 0 is used for states with no
 * expiration.
 */
public class InspectionValidity {

    public final InspectionValidityType mInspectionValidityType;
    public final long mExpirationTimestampGmt;

    /**
     * Construction a new InspectionValidity object.
     *
     * @param inspectionValidityType Validity of the inspection.
     * @param expirationTimeGmt Expiration time of this validity in GMT seconds.
     */
    public InspectionValidity(InspectionValidityType inspectionValidityType, long expirationTimeGmt) {
        mInspectionValidityType = inspectionValidityType;
        mExpirationTimestampGmt = expirationTimeGmt;
    }

    /**
     * Get expiration timestamp in GMT
     *
     * @return See details.
     */
    public long getExpirationTimestampGmt() {
        return mExpirationTimestampGmt;
    }

    /**
     * Get inspection validity.
     *
     * @return See details.
     */
    public InspectionValidityType getInspectionValidityType() {
        return mInspectionValidityType;
    }
}
