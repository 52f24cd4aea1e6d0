/*
 * Three-argument combine over untyped values, added on top of CounterBase.
 */
package unnamed;

public interface Combiner3 extends CounterBase {
    Object combine(Object value1, Object value2, Object value3);
}
