/*
 * Single-method callback that is handed a ChannelHelper result.
 */
package unnamed;

public interface ResultListener2 {

  void onResult(ChannelHelper helper);

}
