package unnamed;

/**
 * A single-method callback that receives the Task to run when it is done.
 */
public interface ResultCallback4 {

    void onResult(Task result);

}
