/*
 * Interface for any object that can hand out its ListenerMap configuration.
 */
package unnamed;

public interface ConfigProvider {
    ListenerMap getConfig();
}
