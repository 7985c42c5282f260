/*
 * Runs as a daemon thread, so it never keeps the program alive by itself. Each poll fetches a
 * fresh state from the server and passes on only the list entries beyond the counts already
 * relayed. Polling stops when the job reports finished or at the first failure.
 */
package obvatia.callback;

import obvatia.proxy.ProxyAppServer;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;

/**
 * Polls the server for the state of the job under a callback key and relays its new messages and
 * processed objects into the progress dialog until the job is finished.
 */
public class CallbackThread extends Thread
{
    private final JGenerationProgress progressDlg;
    private final CallbackObject callbackObject;

    public CallbackThread(JGenerationProgress progressDlg, CallbackObject callbackObject)
    {
        this.progressDlg = progressDlg;
        this.callbackObject = callbackObject;
        setDaemon(true);
    }

    @Override
    public void run()
    {
        // The counters survive between polls, so each entry is relayed once: two messages on the
        // first poll relay indexes 0 and 1, and five on the next relay 2 to 4.
        int messages = 0;
        int processed = 0;
        try
        {
            while (true)
            {
                CallbackObject state = ProxyAppServer.getInstance().getApplicationAccessMgr().getCallbackState(callbackObject);
                for (; messages < state.getMessages().size(); messages++)
                {
                    progressDlg.addMessage(state.getMessages().get(messages));
                }
                for (; processed < state.getProcessedObjects().size(); processed++)
                {
                    progressDlg.addProcessedObject(state.getProcessedObjects().get(processed));
                }
                // Checked after relaying, so the entries that arrive with the final state reach
                // the dialog before processFinished.
                if (state.isFinished())
                {
                    progressDlg.processFinished();
                    return;
                }
                // Waits 200 ms between polls; an interrupt during the sleep lands in the catch
                // below and ends the polling.
                Thread.sleep(200);
            }
        }
        catch (Exception e)
        {
            // Any failure, a server error included, ends the loop with only a log entry, and
            // processFinished is not called on this path.
            ExceptionHandler.handleWithLogOnly(e, "Progress polling stopped");
        }
    }
}
