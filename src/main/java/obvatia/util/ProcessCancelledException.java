package obvatia.util;

/**
 * Thrown by a long-running server job that the user cancelled.
 */
public class ProcessCancelledException extends Exception
{
    public ProcessCancelledException(String message)
    {
        super(message);
    }
}
