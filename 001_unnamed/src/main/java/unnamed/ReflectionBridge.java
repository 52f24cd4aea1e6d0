package unnamed;

import kotlin.jvm.internal.ReflectionFactory;

public abstract class ReflectionBridge {
    /**
     * Chosen once, when the class loads.
     */
    public static final ReflectionFactory FACTORY;

    static {
        ReflectionFactory reflectionFactory;
        // Falls back to the plain factory when full Kotlin reflection is not on the classpath
        try {
            reflectionFactory = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
            reflectionFactory = null;
        }
        FACTORY = reflectionFactory == null ? new ReflectionFactory() : reflectionFactory;
    }

    /**
     * Returns a new ClassReference on every call; nothing is cached.
     */
    public static ClassReference reflectionOf(Class cls) {
        return new ClassReference(cls);
    }

    /** The Kotlin class of a Java class, from the chosen factory. */
    public static kotlin.reflect.KClass kotlinClass(Class cls) {
        return FACTORY.getOrCreateKotlinClass(cls);
    }
}
