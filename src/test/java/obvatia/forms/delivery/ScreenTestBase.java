/*
 * Base for the screen tests: open loads the data and then builds the screen in a frame on the
 * event thread, and close, run after every test, destroys the screen and disposes every window.
 * Helpers find components by type, read label texts and toolbar buttons, and name grid rows as
 * "point:status" from model columns 6 and 7. Every Swing read or change goes through
 * TestServer.onEdt, and waitFor polls for results the screen shows later.
 */
package obvatia.forms.delivery;

import obvatia.TestServer;
import obvatia.swing.JABSDateField;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;

/**
 * Opens the Stock Count Order Status screen in a frame as obvatia.Main does, against the server
 * stand-in, and reads and drives it.
 */
abstract class ScreenTestBase
{
    /**
     * Set by open, or by a subclass that builds the screen itself; close reads screen.
     */
    JFrame frame;
    StockCountOrderStatusTable screen;

    void open(String... replacements) throws Exception
    {
        TestServer.load(replacements);
        TestServer.onEdt(() -> {
            frame = new JFrame();
            screen = new StockCountOrderStatusTable(frame);
            frame.getContentPane().add(screen);
            frame.setSize(1100, 500);
            frame.setVisible(true);
        });
    }

    @AfterEach
    void close() throws Exception
    {
        TestServer.onEdt(() -> {
            // The screen is destroyed before its windows are disposed; tests may call close
            // themselves, and it runs again after each test.
            screen.actionDestroy(false);
            for (Window w : Window.getWindows())
            {
                w.dispose();
            }
        });
    }

    /**
     * Types today plus some days, or nothing for null, into the date field and presses Enter.
     */
    void showDate(Integer plusDays) throws Exception
    {
        TestServer.onEdt(() -> {
            JABSDateField df = component(screen, JABSDateField.class);
            df.setText(plusDays == null ? "" : shown(plusDays));
            // Fires the field's action listeners as Enter does, so the screen loads the typed
            // date; the empty text used for null clears the grid.
            df.postActionEvent();
        });
    }

    /**
     * Today plus some days as a date field shows it.
     */
    static String shown(int plusDays)
    {
        return new SimpleDateFormat(ABSUtil.getDatePattern(Locale.getDefault())).format(ABSUtil.getDatePlusDays(new java.sql.Date(System.currentTimeMillis()), plusDays));
    }

    /**
     * Depth-first with each parent before its children; a match is still searched further, since
     * Swing components are containers.
     */
    static <T> List<T> components(Container c, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents())
        {
            if (type.isInstance(child))
            {
                found.add(type.cast(child));
            }
            if (child instanceof Container)
            {
                found.addAll(components((Container) child, type));
            }
        }
        return found;
    }

    static <T> T component(Container c, Class<T> type)
    {
        // The first match in that order; throws when there is none.
        return components(c, type).get(0);
    }

    /**
     * The texts of the labels in a window, joined.
     */
    static String texts(Container c)
    {
        StringBuilder sb = new StringBuilder();
        for (Component child : c.getComponents())
        {
            // Each label text is followed by "|", so adjacent labels read as "|Status|Expected|"
            // in contains checks.
            sb.append(child instanceof JLabel ? ((JLabel) child).getText() + "|" : "");
            sb.append(child instanceof Container ? texts((Container) child) : "");
        }
        return sb.toString();
    }

    void click(String text) throws Exception
    {
        // Waits on the event thread until the click's listeners return, which would block on a
        // modal dialog; clickLater is for those.
        TestServer.onEdt(() -> TestServer.find(screen, text).doClick());
    }

    /**
     * Clicks without waiting, for buttons that open a modal dialog.
     */
    void clickLater(String text)
    {
        SwingUtilities.invokeLater(() -> TestServer.find(screen, text).doClick());
    }

    /**
     * The toolbar buttons, all or only the enabled ones, by text.
     */
    String toolbar(boolean onlyEnabled) throws Exception
    {
        List<String> texts = new ArrayList<>();
        TestServer.onEdt(() -> {
            for (Component c : component(screen, JToolBar.class).getComponents())
            {
                if (!onlyEnabled || c.isEnabled())
                {
                    // Every toolbar child is cast to a button.
                    texts.add(((AbstractButton) c).getText());
                }
            }
        });
        return String.join(",", texts);
    }

    /**
     * The grid's rows as "distribution point:status", sorted.
     */
    String rows() throws Exception
    {
        List<String> rows = new ArrayList<>();
        TestServer.onEdt(() -> {
            IABSTableModel model = (IABSTableModel) screen.getTable().getModel();
            for (int i = 0; i < model.getRowCount(); i++)
            {
                rows.add(model.getValueAt(i, 6) + ":" + model.getValueAt(i, 7));
            }
        });
        // Sorted in natural order so the result does not depend on the grid's sort or load order.
        rows.sort(null);
        return String.join(",", rows);
    }

    ArrayList row(String dpStatus) throws Exception
    {
        // A one-slot array carries the result out of the lambda.
        ArrayList[] found = new ArrayList[1];
        // getObjectAt gives the whole model row, which callers index by model position such as 11
        // or 27.
        TestServer.onEdt(() -> found[0] = (ArrayList) ((IABSTableModel) screen.getTable().getModel()).getObjectAt(modelRow(dpStatus)));
        return found[0];
    }

    /**
     * Finds the first model row whose columns 6 and 7 give this key; its callers run it on the
     * event thread.
     */
    private int modelRow(String dpStatus)
    {
        JTable table = screen.getTable();
        for (int i = 0; i < table.getModel().getRowCount(); i++)
        {
            if (dpStatus.equals(table.getModel().getValueAt(i, 6) + ":" + table.getModel().getValueAt(i, 7)))
            {
                return i;
            }
        }
        throw new AssertionError(dpStatus);
    }

    int viewRow(String dpStatus)
    {
        return screen.getTable().convertRowIndexToView(modelRow(dpStatus));
    }

    void select(String... dpStatus) throws Exception
    {
        TestServer.onEdt(() -> {
            // Clearing first makes the given rows the whole selection.
            screen.getTable().clearSelection();
            for (String s : dpStatus)
            {
                screen.getTable().addRowSelectionInterval(viewRow(s), viewRow(s));
            }
        });
    }

    static void waitFor(Callable<Boolean> condition) throws Exception
    {
        // Up to 100 tries 50 ms apart, about five seconds; the final check decides, so a condition
        // met on the last try passes.
        for (int i = 0; i < 100 && !condition.call(); i++)
        {
            Thread.sleep(50);
        }
        if (!condition.call())
        {
            throw new AssertionError("condition not reached");
        }
    }
}
