/*
 * Unchecked exception whose constructors pass any message and cause straight to RuntimeException.
 */
package unnamed;

public final class AppException extends RuntimeException {
    public AppException() {
        super();
    }

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public AppException(Throwable throwable) {
        super(throwable);
    }
}
