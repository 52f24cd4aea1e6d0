/*
 * Declares one two-argument method, combine, returning an Object; extends CounterBase.
 */
package unnamed;

public interface BinaryFunction extends CounterBase
{
  Object combine(Object a, Object b);
}
