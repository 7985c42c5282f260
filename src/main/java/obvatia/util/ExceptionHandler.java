/*
 * Reports an error by printing the message and stack trace to standard error, and, except in
 * handleWithLogOnly, by then showing an error dialog.
 */
package obvatia.util;

import javax.swing.JOptionPane;

/**
 * Reports errors: logged to standard error and, but for handleWithLogOnly, shown to the user.
 */
public final class ExceptionHandler
{
    private ExceptionHandler()
    {
    }

    public static void handle(Throwable e)
    {
        handleWithDialog(e, "Error");
    }

    public static void handle(Throwable e, String message)
    {
        handleWithLogOnly(e, message);
        // The dialog is modal with no parent, so the caller waits until the user closes it.
        JOptionPane.showMessageDialog(null, message + "\n" + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static void handleWithDialog(Throwable e, String title)
    {
        handleWithLogOnly(e, title);
        // String.valueOf shows an exception without a message as the text "null".
        JOptionPane.showMessageDialog(null, String.valueOf(e.getMessage()), title, JOptionPane.ERROR_MESSAGE);
    }

    public static void handleWithLogOnly(Throwable e, String message)
    {
        System.err.println(message);
        e.printStackTrace();
    }
}
