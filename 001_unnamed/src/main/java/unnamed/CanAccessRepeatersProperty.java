/*
 * A Kotlin function reference to RadioSettings.canAccessRepeaters that also acts as a Transform.
 * Its one shared instance casts the argument to RadioSettings and returns getFlag("repeaters",
 * false).
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CanAccessRepeatersProperty extends FunctionReferenceImpl
    implements Transform {
  public static final CanAccessRepeatersProperty CAN_ACCESS_REPEATERS =
      new CanAccessRepeatersProperty(1, RadioSettings.class, "canAccessRepeaters",
          "canAccessRepeaters()Z", 0);

  @Override
  public Object apply(Object settings) {
    RadioSettings radioSettings = (RadioSettings) settings;
    return radioSettings.getFlag("repeaters", false);
  }

  public CanAccessRepeatersProperty(int arity, Class owner, String name, String signature,
      int flags) {
    super(arity, owner, name, signature, flags);
  }
}
