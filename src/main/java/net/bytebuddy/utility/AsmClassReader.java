package net.bytebuddy.utility;

import net.bytebuddy.jar.asm.Attribute;
import net.bytebuddy.jar.asm.ClassReader;
import net.bytebuddy.jar.asm.ClassVisitor;
import net.bytebuddy.utility.nullability.MaybeNull;

/**
 * Representation of a Java class file which can be parsed using ASM.
 */
public interface AsmClassReader {

    /**
     * Returns an unwrapped class reader as determined by the supplied type.
     *
     * @param type The type of class reader to unwrap to.
     * @param <T>  The type of class reader to unwrap to.
     * @return The unwrapped class reader or {@code null} if this class reader does not represent the supplied type.
     */
    @MaybeNull
    <T> T unwrap(Class<T> type);

    /**
     * Accepts a class visitor for reading this class reader.
     *
     * @param classVisitor The class visitor to visit this class.
     * @param flags        ASM reader flags.
     */
    void accept(ClassVisitor classVisitor, int flags);

    /**
     * A factory for creating an {@link AsmClassReader} from a byte representation.
     */
    interface Factory {

        /**
         * Creates a class reader for a given binary representation of that class file.
         *
         * @param binaryRepresentation The binary representation of the class file.
         * @return A class reader for this class file.
         */
        AsmClassReader make(byte[] binaryRepresentation);

        /**
         * Creates a class reader for a given binary representation of that class file.
         *
         * @param binaryRepresentation The binary representation of the class file.
         * @param experimental         {@code true} if experimental class file version are satisfied.
         * @return A class reader for this class file.
         */
        AsmClassReader make(byte[] binaryRepresentation, boolean experimental);

        /**
         * The default implementation of a class reader factory.
         */
        enum Default implements Factory {

            /**
             * The singleton instance.
             */
            INSTANCE;

            /**
             * Stateless singleton, so one shared instance serves every caller.
             */
            @Override
            public AsmClassReader make(byte[] binaryRepresentation) {
                // Wraps the reader built by OpenedClassReader for the given bytes.
                return new AsmClassReader.Default(OpenedClassReader.of(binaryRepresentation));
            }

            @Override
            public AsmClassReader make(byte[] binaryRepresentation, boolean experimental) {
                // Same as the one-argument form, but passes the experimental flag through to
                // OpenedClassReader.
                return new AsmClassReader.Default(OpenedClassReader.of(binaryRepresentation, experimental));
            }
        }
    }

    /**
     * The default implementation of an {@link AsmClassReader} that represents a direct reading of class file.
     */
    class Default implements AsmClassReader {

        /**
         * An empty attribute array used to ignore attributes.
         */
        private static final Attribute[] NO_ATTRIBUTES = new Attribute[0];

        /**
         * The class reader this instance wraps.
         */
        private final ClassReader classReader;

        /**
         * Creates a new default class reader.
         *
         * @param classReader The class reader this instance wraps.
         */
        public Default(ClassReader classReader) {
            // Stored as given, with no null check.
            this.classReader = classReader;
        }

        @Override
        @MaybeNull
        @SuppressWarnings("unchecked")
        public <T> T unwrap(Class<T> type) {
            // isInstance also accepts supertypes, so unwrap(ClassReader.class) and
            // unwrap(Object.class) both return the wrapped reader. Any type it is not an instance
            // of yields null.
            if (type.isInstance(classReader)) {
                return (T) classReader;
            } else {
                return null;
            }
        }

        @Override
        public void accept(ClassVisitor classVisitor, int flags) {
            // The empty prototype array means no custom attribute types are registered. One shared
            // empty array serves every call, since it cannot be modified.
            classReader.accept(classVisitor, Default.NO_ATTRIBUTES, flags);
        }
    }
}
