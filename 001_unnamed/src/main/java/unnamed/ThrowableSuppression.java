/*
 * Looks up Throwable's public addSuppressed(Throwable) once, when the class loads, and stores it
 * in ADD_SUPPRESSED_METHOD, which stays null on runtimes that lack it.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ThrowableSuppression {
   public static final Method ADD_SUPPRESSED_METHOD;
   
   static {
      Method method = null;
      Method[] methods = Throwable.class.getMethods();
      methods.getClass();
      
      int len = methods.length;
      Method m;
      int i = 0;
      // Stops at the first method named addSuppressed whose single parameter is Throwable; any
      // other overload is passed over.
      for (; i < len; i++) {
         m = methods[i];
         if (RadioHelpers.safeEquals(m.getName(), "addSuppressed")) {
            Class<?>[] types = m.getParameterTypes();
            types.getClass();
            if (RadioHelpers.safeEquals(types.length == 1 ? types[0] : null, Throwable.class)) {
               method = m;
               break;
            }
         }
      }
      
      ADD_SUPPRESSED_METHOD = method;
      len = methods.length;
      for (i = 0; i < len && !RadioHelpers.safeEquals(methods[i].getName(), "getSuppressed"); i++) {
      }
   }
}
