package backend;

/**
 * Part of the backend replacement: a refused request. Its message goes to the app as msg, with a
 * non-zero status.
 */
public final class Failure extends Exception {
    /** Status for a request that needs a signed-in user. */
    public static final int NOT_SIGNED_IN = 2;

    public final int status;

    public Failure(String msg) {
        this(1, msg);
    }

    public Failure(int status, String msg) {
        super(msg);
        this.status = status;
    }
}
