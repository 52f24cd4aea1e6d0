package unnamed;

/**
 * A single-method callback that receives a TaskDispatcher5.
 */
public interface ResultCallback4 {

    void onResult(TaskDispatcher5 result);

}
