/*
 * Models Java types as comparable values: a plain class, or a class with type arguments. The
 * static of overloads build them, and each overload that takes extra classes or types routes
 * through the final one, which wraps the raw class in an ItchClassType. Both kinds define equals
 * and hashCode from their parts, so two separately built descriptions of the same type can serve
 * as the same map key.
 */
package com.dralanor.itch.core.type;

import java.util.Arrays;

public abstract class ItchType<T>
{
    public static <T> ItchClassType<T> of(Class<T> clazz)
    {
        return new ItchClassType<>(clazz);
    }

    /**
     * Wraps each parameter class as an ItchClassType, then builds the parameterized type; for
     * example of(List.class, String.class) gives a raw type of ItchClassType(List) with the single
     * argument ItchClassType(String).
     */
    public static <T> ItchParameterizedType<T> of(Class<T> clazz, Class... parameterClasses)
    {
        int length = parameterClasses.length;
        ItchType[] types = new ItchType[length];
        for (int i = 0; i < length; i++)
        {
            types[i] = of(parameterClasses[i]);
        }
        return of(clazz, types);
    }

    /**
     * Lets a parameterized type take other ItchTypes, including parameterized ones, as arguments,
     * so nested generics can be described.
     */
    public static <T> ItchParameterizedType<T> of(Class<? super T> clazz, ItchType... types)
    {
        return of(of(clazz), types);
    }

    public static <T> ItchParameterizedType<T> of(ItchClassType<? super T> clazz, ItchType... types)
    {
        return new ItchParameterizedType<>(clazz, types);
    }

    public static class ItchClassType<T> extends ItchType<T>
    {
        private final Class<T> rawClass;

        ItchClassType(Class<T> rawClass)
        {
            this.rawClass = rawClass;
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;
            // The exact-class check means an ItchClassType is never equal to an
            // ItchParameterizedType, even one with no arguments.
            if (o == null || getClass() != o.getClass()) return false;

            ItchClassType that = (ItchClassType) o;

            return rawClass.equals(that.rawClass);

        }

        @Override
        public int hashCode()
        {
            return rawClass.hashCode();
        }

        public Class<T> getRawClass()
        {
            return rawClass;
        }
    }

    public static class ItchParameterizedType<T> extends ItchType<T>
    {
        private final ItchClassType<? super T> rawType;
        private final ItchType[] actualTypeArguments;

        public ItchParameterizedType(ItchClassType<? super T> rawType, ItchType[] actualTypeArguments)
        {
            this.rawType = rawType;
            this.actualTypeArguments = actualTypeArguments;
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o)
            {
                return true;
            }
            if (o == null || getClass() != o.getClass())
            {
                return false;
            }

            ItchParameterizedType<?> that = (ItchParameterizedType<?>) o;

            // Arrays.equals compares arguments one by one through their own equals, so nested
            // parameterized types compare structurally.
            return rawType.equals(that.rawType) && Arrays.equals(actualTypeArguments, that.actualTypeArguments);
        }

        @Override
        public int hashCode()
        {
            int result = rawType.hashCode();
            // Mixes the raw type's hash with the argument array's hash, which matches equals:
            // equal instances give equal hashes.
            return 31 * result + Arrays.hashCode(actualTypeArguments);
        }

        public ItchType[] getActualTypeArguments()
        {
            return actualTypeArguments;
        }

        public ItchClassType<? super T> getRawType()
        {
            return rawType;
        }
    }
}
