package com.prirario.circle.validity;

/**
 * Accumulates the best validity across an employee's inspections. It starts as EXPIRED with
 * expiration 0, so any VALID, SIGNATURE_REQUIRED or MAINTENANCE_REQUIRED validity replaces it.
 */
public class EmployeeValidityStatus {

    private InspectionValidity mInspectionValidity = new InspectionValidity(InspectionValidityType.EXPIRED, 0);
    private IInspection mInspectionSignatureRequired = null;
    private IInspection mInspectionValid = null;

    /**
     * Add an inspection to the employee status.
     *
     * @param inspection Inspection to link the validity to.
     * @param inspectionValidity The validity.
     */
    public void add (IInspection inspection, InspectionValidity inspectionValidity) {
        // A VALID result wins over any non-valid state, and among valid ones the later expiration
        // wins.
        if (inspectionValidity.mInspectionValidityType == InspectionValidityType.VALID) {
            if (mInspectionValidity.mInspectionValidityType != InspectionValidityType.VALID ||
                    (mInspectionValidity.mExpirationTimestampGmt < inspectionValidity.mExpirationTimestampGmt)) {

                mInspectionValidity = inspectionValidity;
                mInspectionValid = inspection;

                // This assumes that only add better or the same valid inspection.
                if (mInspectionSignatureRequired != null &&
                        mInspectionSignatureRequired.getInspectionValidity().mExpirationTimestampGmt < inspectionValidity.mExpirationTimestampGmt) {
                    // A signature-required inspection is dropped once a valid one expires later,
                    // since signing it would add no time.
                    mInspectionSignatureRequired = null;
                }
            }
        }
        else if (inspectionValidity.mInspectionValidityType == InspectionValidityType.SIGNATURE_REQUIRED) {
            // While valid, a signature-required inspection is only kept if it would extend past
            // the current valid expiration, and only the latest such one is kept.
            if (mInspectionValidity.mInspectionValidityType == InspectionValidityType.VALID) {
                // If a later expiration is found, keep the signature required that has the most time added.
                if (mInspectionValidity.mExpirationTimestampGmt < inspectionValidity.mExpirationTimestampGmt &&
                        (mInspectionSignatureRequired == null || mInspectionSignatureRequired.getInspectionValidity().mExpirationTimestampGmt < inspectionValidity.mExpirationTimestampGmt)) {
                    mInspectionSignatureRequired = inspection;
                }
            }
            else if (mInspectionValidity.mInspectionValidityType == InspectionValidityType.SIGNATURE_REQUIRED) {
                // If a later expiration is found, keep the signature required that has the most time added.
                if (mInspectionValidity.mExpirationTimestampGmt < inspectionValidity.mExpirationTimestampGmt) {
                    mInspectionSignatureRequired = inspection;
                    mInspectionValidity = inspectionValidity;
                }
            }
            else {
                // From EXPIRED, MAINTENANCE_REQUIRED or NOT_ALLOWED_TO_SIGN, signature required is
                // always an improvement.
                mInspectionSignatureRequired = inspection;
                mInspectionValidity = inspectionValidity;
            }
        }
        else if (inspectionValidity.mInspectionValidityType == InspectionValidityType.MAINTENANCE_REQUIRED) {
            // Lower good index is better: maintenance (2) replaces only expired (3) and not
            // allowed to sign (4). NOT_ALLOWED_TO_SIGN results themselves are never stored.
            if (InspectionValidityType.MAINTENANCE_REQUIRED.getGoodIndex() <
                    mInspectionValidity.mInspectionValidityType.getGoodIndex()) {
                mInspectionValidity = inspectionValidity;
            }
        }
    }

    /**
     * Get inspection needs signing.
     *
     * @return See details.
     */
    public IInspection getInspectionSignatureRequired() {
        return mInspectionSignatureRequired;
    }

    /**
     * Get valid inspection.
     *
     * @return See details.
     */
    public IInspection getInspectionValid() {
        return mInspectionValid;
    }

    /**
     * Get validity.
     *
     * @return See details.
     */
    public InspectionValidity getInspectionValidity() {
        return mInspectionValidity;
    }
}
