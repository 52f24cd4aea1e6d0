/*
 * Wraps System.currentTimeMillis as a Kotlin function reference that also implements Task, so the
 * shared INSTANCE returns the current time in milliseconds, boxed, whenever it is called.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CurrentTimeSupplier extends FunctionReferenceImpl implements Task {

  public static final CurrentTimeSupplier INSTANCE = new CurrentTimeSupplier(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

  public CurrentTimeSupplier(int p1, Class p2, String p3, String p4, int p5) {
    super(p1, p2, p3, p4, p5);
  }

  @Override
  public Object call() {
    return System.currentTimeMillis();
  }

}
