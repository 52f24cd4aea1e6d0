/*
 * Declares a read and write pair: reads return a CoroutineContextMarker, writes accept any Object.
 */
package unnamed;

public interface AsyncSource {

    CoroutineContextMarker getValue();

    void setValue(Object value);

}
