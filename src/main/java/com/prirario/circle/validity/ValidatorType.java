/*
 * Validator types keyed by the truck's tag. Each carries the number of days a minor defect may
 * stay open: one for heavy_truck_on, two for every other type.
 */
package com.prirario.circle.validity;

enum ValidatorType {

    HEAVY_TRUCK ("heavy_truck"),
    BUS ("bus"),
    MINIBUS ("minibus"),
    TOW_TRUCK ("tow_truck"),
    FIRE_TRUCK ("fire_truck"),
    COACH ("coach"),
    PUBLIC_TRANSPORT ("public_transport"),
    HEAVY_TRUCK_ON ("heavy_truck_on", 1);

    private final String mTag;
    private final int mMinorDayCount;

    ValidatorType (String tag) {
        this (tag, 2);
    }

    ValidatorType (String tag, int minorDayCount) {
        mTag = tag;
        mMinorDayCount = minorDayCount;
    }

    /**
     * Linear, exact, case-sensitive match on the tag; a null or unknown tag matches nothing and
     * throws.
     */
    public static ValidatorType getType (String tag) {

        for (ValidatorType validatorType : ValidatorType.values()) {
            if (validatorType.mTag.equals(tag)) {
                return validatorType;
            }
        }

        throw new RuntimeException("Invalid iTypeTag " + tag);
    }

    public int getMinorDayCount() {
        return mMinorDayCount;
    }

    public String getTag() {
        return mTag;
    }
}
