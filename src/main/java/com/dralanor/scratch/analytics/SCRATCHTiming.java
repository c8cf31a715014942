/*
 * Holds one timing measurement (category, name, value and optional label) for passing to a
 * tracker's trackTiming. The constructor stores its arguments unchecked, while the Builder
 * validates before constructing: category and name must be set and value must not be negative.
 */
package com.dralanor.scratch.analytics;

public class SCRATCHTiming
{
    private final String name;
    private final String category;
    private final long value;

    private final String label;

    /**
     * Arguments come in the order category, name, value, label, which differs from the field
     * order.
     */
    public SCRATCHTiming(String category, String name, long value, String label)
    {
        this.category = category;
        this.value = value;
        this.name = name;
        this.label = label;
    }

    public String getCategory()
    {
        return category;
    }

    public String getLabel()
    {
        return label;
    }

    public String getName()
    {
        return name;
    }

    public long getValue()
    {
        return value;
    }

    public static class Builder
    {
        private String category;

        private String name;

        /**
         * Defaults to 0, so a builder whose value is never set still passes validation.
         */
        private long value;

        private String label;

        /**
         * Label is not checked and may stay null; for example a builder with only category and
         * name set builds a timing with value 0 and no label.
         */
        public SCRATCHTiming build()
        {
            if (category == null)
            {
                throw new IllegalArgumentException("Please provide a valid category for this timing");
            }

            if (name == null)
            {
                throw new IllegalArgumentException("Please provide a valid name for this timing");
            }

            // Zero is accepted; only negative values are rejected.
            if (value < 0)
            {
                throw new IllegalArgumentException("Please provide a valid value for this timing");
            }

            return new SCRATCHTiming(category, name, value, label);
        }

        public Builder setCategory(String category)
        {
            this.category = category;
            return this;
        }

        public Builder setLabel(String label)
        {
            this.label = label;
            return this;
        }

        public Builder setName(String name)
        {
            this.name = name;
            return this;
        }

        public Builder setValue(long value)
        {
            this.value = value;
            return this;
        }
    }
}
