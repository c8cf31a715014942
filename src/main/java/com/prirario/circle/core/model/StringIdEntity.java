package com.prirario.circle.core.model;

import java.util.Comparator;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

/**
 * Entities with dotted identifiers such as "1.2.10" that sort by segment.
 */
public interface StringIdEntity {
    @Nullable String stringId();

    /**
     * Numeric segments compare as integers, so "1.10" sorts after "1.9"; any non-numeric pair
     * compares as text.
     */
    Comparator<StringIdEntity> comparator = new Comparator<StringIdEntity>() {
        private Pattern splitPattern = Pattern.compile("\\.");

        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public int compare(StringIdEntity oldEntity, StringIdEntity newEntity) {
            // Null entities or ids sort first; two nulls compare as equal.
            if (oldEntity == null || oldEntity.stringId() == null) {
                return newEntity == null || newEntity.stringId() == null ? 0 : -1;
            }

            if (newEntity == null || newEntity.stringId() == null) {
                return 1;
            }

            String[] oldIds = splitPattern.split(oldEntity.stringId());
            String[] newIds = splitPattern.split(newEntity.stringId());

            for (int i = 0; i < oldIds.length; i++) {
                // When one id is a prefix of the other, the shorter sorts first in this branch,
                // and after the loop when the old id is the shorter one.
                if (newIds.length <= i) {
                    return 1;
                }

                Integer oldIdInt = intValue(oldIds[i]);
                Integer newIdInt = intValue(newIds[i]);

                int cmpResult = oldIdInt != null && newIdInt != null ?
                        oldIdInt.compareTo(newIdInt) :
                        oldIds[i].compareTo(newIds[i]);

                if(cmpResult != 0) {
                    return cmpResult;
                }
            }

            return oldIds.length < newIds.length ? -1 : 0;
        }

        // Returns null for non-numeric or overflowing segments, which forces text comparison.
        private Integer intValue(String s) {
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException ignored) {}
            return null;
        }
    };
}
