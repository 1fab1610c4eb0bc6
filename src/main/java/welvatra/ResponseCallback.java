package welvatra;

/**
 * RetryableCommand delivers at most one of these callbacks per execution.
 */
public interface ResponseCallback<T> {

    /**
     * called when command completed successfully
     *
     * @param successResult result of the command
     */
    void onSuccess(T successResult);

    /**
     * called when command completed with a failure
     *
     * @param error cause of the failure
     */
    void onFailure(CommandError error);
}
