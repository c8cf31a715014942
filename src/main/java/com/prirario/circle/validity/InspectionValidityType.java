/*
 * Validity outcomes, each ranked with lower meaning better: valid 0, signature required 1,
 * maintenance required 2, expired 3, not allowed to sign 4.
 */
package com.prirario.circle.validity;

public enum InspectionValidityType {

    VALID(0),
    MAINTENANCE_REQUIRED(2),
    SIGNATURE_REQUIRED(1),
    NOT_ALLOWED_TO_SIGN(4),
    EXPIRED(3);

    private final int mGoodIndex;

    InspectionValidityType (int goodIndex) {
        mGoodIndex = goodIndex;
    }

    /**
     * Get index of better.
     *
     * @return See details.
     */
    public int getGoodIndex() {
        return mGoodIndex;
    }
}
