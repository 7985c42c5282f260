package obvatia;

import appserver.AppServerStub;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Starts the server stand-in inside the test JVM once, on a free port, with the shipped data, and
 * finds and clicks what the screens show.
 */
public final class TestServer
{
    private static AppServerStub server;

    private TestServer()
    {
    }

    /**
     * Starts the server if needed and loads the shipped data with each "old=>new" line replaced.
     * The client's cached settings are dropped so that they are read again.
     */
    public static synchronized void load(String... replacements) throws Exception
    {
        String data = Files.readString(Path.of("stubs/appserver-data.txt"));
        for (String r : replacements)
        {
            String[] parts = r.split("=>", -1);
            if (!data.contains(parts[0]))
            {
                throw new IllegalArgumentException(parts[0]);
            }
            data = data.replace(parts[0], parts[1]);
        }
        Path file = Files.createTempFile("appserver-data", ".txt");
        Files.writeString(file, data);
        if (server == null)
        {
            int port;
            try (ServerSocket socket = new ServerSocket(0))
            {
                port = socket.getLocalPort();
            }
            System.setProperty("obvatia.appserver.port", String.valueOf(port));
            server = new AppServerStub(file.toString());
            server.start(port);
        }
        else
        {
            server.load(file.toString());
        }
        java.lang.reflect.Field ws = Class.forName("obvatia.swing.ABSSettings").getDeclaredField("workstationSettings");
        ws.setAccessible(true);
        ws.set(null, null);
    }

    /**
     * Runs on the event thread and waits for it.
     */
    public static void onEdt(ThrowingRunnable r) throws Exception
    {
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                r.run();
            }
            catch (Exception e)
            {
                failure[0] = e;
            }
        });
        if (failure[0] != null)
        {
            throw failure[0];
        }
    }

    public interface ThrowingRunnable
    {
        void run() throws Exception;
    }

    /**
     * Waits up to five seconds for a showing window that the test accepts.
     */
    public static Window waitForWindow(Predicate<Window> test) throws Exception
    {
        for (int i = 0; i < 100; i++)
        {
            for (Window w : Window.getWindows())
            {
                if (w.isShowing() && test.test(w))
                {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no such window");
    }

    /**
     * Clicks the button with this text in the first showing dialog that has one.
     */
    public static void clickInDialog(String text) throws Exception
    {
        Window w = waitForWindow(win -> find(win, text) != null);
        AbstractButton button = find(w, text);
        SwingUtilities.invokeLater(button::doClick);
    }

    public static AbstractButton find(Container c, String text)
    {
        for (Component child : c.getComponents())
        {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
            {
                return (AbstractButton) child;
            }
            if (child instanceof Container)
            {
                AbstractButton b = find((Container) child, text);
                if (b != null)
                {
                    return b;
                }
            }
        }
        return null;
    }
}
