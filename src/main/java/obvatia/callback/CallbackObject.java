/*
 * Travels between client and server: CallbackThread sends it to ask for the job's state and reads
 * back one holding the messages and processed objects so far and the finished flag. CallbackThread
 * reads both lists by position from where it last stopped, so it relies on entries only being
 * appended.
 */
package obvatia.callback;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The key of a long-running server job, and the job's state as the server reports it.
 */
public class CallbackObject implements Serializable
{
    private final String key;
    private final ArrayList<String> messages = new ArrayList<>();
    /**
     * A raw list: its entries are passed on as plain objects to the progress dialog.
     */
    private final ArrayList processedObjects = new ArrayList();
    private boolean finished;
    private boolean cancelled;

    public CallbackObject(String key)
    {
        this.key = key;
    }

    public String getKey() { return key; }

    public ArrayList<String> getMessages() { return messages; }

    public ArrayList getProcessedObjects() { return processedObjects; }

    public boolean isFinished() { return finished; }

    public void setFinished(boolean finished) { this.finished = finished; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
