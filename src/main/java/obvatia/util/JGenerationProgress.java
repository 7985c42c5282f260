/*
 * Tracks a server job in a non-modal dialog. addMessage appends a line and addProcessedObject
 * records an object, and both post their display updates to the event thread through invokeLater.
 * Until processFinished marks the job over, Cancel asks the server to cancel the process named by
 * callbackObject; after that the same button, relabelled Close, disposes the dialog.
 * processFinished notifies the listeners either on the calling thread or on a new thread,
 * depending on setCreateFinishedThread.
 */
package obvatia.util;

import obvatia.callback.CallbackObject;
import obvatia.proxy.ProxyAppServer;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows the messages and the count of processed objects of a server job, which CallbackThread
 * relays; Cancel tells the server to stop the job. Once the job is finished the listeners get
 * processFinished.
 */
public class JGenerationProgress extends JDialog
{
    private final ABSResourceBundle res = ABSResourceBundle.getBundle("Buttons_Res");
    /**
     * Its size is the count shown in the label; getProcessedObjects returns this list itself.
     */
    private final ArrayList processedObjects = new ArrayList();
    private final ArrayList<ABSProcessListener> listeners = new ArrayList<>();
    private final JTextArea txtMessages = new JTextArea();
    private final JLabel lblProcessed = new JLabel();
    private final JButton btnCancel = new JButton(res.getString("btnCancel_Text"));
    /**
     * Passed to cancelProcess to tell the server which job to stop.
     */
    private CallbackObject callbackObject;
    private boolean createFinishedThread;
    /**
     * Set by processFinished; once true, the Cancel button closes the dialog instead of
     * cancelling.
     */
    private boolean finished;

    public JGenerationProgress(String title, boolean showMessages, boolean cancellable)
    {
        setTitle(title);
        setModal(false);
        txtMessages.setEditable(false);
        txtMessages.setVisible(showMessages);
        btnCancel.setVisible(cancellable);
        btnCancel.addActionListener(e -> actionCancel());
        JPanel south = new JPanel();
        south.add(lblProcessed);
        south.add(btnCancel);
        getContentPane().add(new JScrollPane(txtMessages), BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        // The label starts with a count of 0.
        showProcessedCount();
    }

    private void actionCancel()
    {
        if (finished)
        {
            dispose();
            return;
        }
        try
        {
            ProxyAppServer.getInstance().getApplicationAccessMgr().cancelProcess(callbackObject);
            // The button is disabled only after a successful request, so the request is not sent
            // twice; after a failure it stays enabled so the user can try again.
            btnCancel.setEnabled(false);
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        }
    }

    private void showProcessedCount()
    {
        lblProcessed.setText(res.getString("lblProcessed_Text") + " " + processedObjects.size());
    }

    public void addABSProcessListener(ABSProcessListener listener)
    {
        listeners.add(listener);
    }

    /**
     * With true the listeners are told of the finish on a thread of their own.
     */
    public void setCreateFinishedThread(boolean createFinishedThread)
    {
        this.createFinishedThread = createFinishedThread;
    }

    public void setCallbackObject(CallbackObject callbackObject) { this.callbackObject = callbackObject; }

    public CallbackObject getCallbackObject() { return callbackObject; }

    public ArrayList getProcessedObjects() { return processedObjects; }

    public void addMessage(String message)
    {
        SwingUtilities.invokeLater(() -> txtMessages.append(message + "\n"));
    }

    public void addProcessedObject(Object o)
    {
        // The list grows on the calling thread, while the label reads its size later on the event
        // thread.
        processedObjects.add(o);
        SwingUtilities.invokeLater(this::showProcessedCount);
    }

    /**
     * The job is over: Cancel becomes Close and the listeners are told.
     */
    public void processFinished()
    {
        // Set before the relabelling is posted, so a click that lands in between already closes
        // the dialog.
        finished = true;
        SwingUtilities.invokeLater(() -> {
            btnCancel.setText(res.getString("btnClose_Text"));
            btnCancel.setEnabled(true);
        });
        Runnable fire = () -> listeners.forEach(ABSProcessListener::processFinished);
        if (createFinishedThread)
        {
            // On a new thread, processFinished returns without waiting for the listeners.
            new Thread(fire).start();
        }
        else
        {
            // Otherwise the listeners run on the caller's thread, which may not be the event
            // thread.
            fire.run();
        }
    }
}
