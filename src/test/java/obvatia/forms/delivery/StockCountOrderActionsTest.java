/*
 * Checks the toolbar actions of the Stock Count Order Status screen, each test starting from
 * today's date with Expected rows shown. Rows are picked by their "point:status" key. Buttons that
 * open a modal dialog are pressed with clickLater and the dialog is answered with
 * TestServer.clickInDialog, and dialog waits for a showing dialog by title. Results are read back
 * from the model row, the grid keys, label texts, the clipboard, an export file or the renderer.
 */
package obvatia.forms.delivery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.TestServer;
import obvatia.swing.JABSToastMessageDialog;
import obvatia.util.ABSStyleProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Time;
import java.time.LocalTime;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StockCountOrderActionsTest extends ScreenTestBase
{
    @BeforeEach
    void openToday() throws Exception
    {
        open();
        showDate(0);
        click("Expected");
    }

    private static Window dialog(String title) throws Exception
    {
        // Returns the first showing dialog with this title, waiting up to five seconds.
        return TestServer.waitForWindow(w -> w instanceof JDialog && title.equals(((JDialog) w).getTitle()));
    }

    @Test
    void detailsShowTheOrderByButtonAndDoubleClick() throws Exception
    {
        select("Ward A:Expected");
        click("Details");
        Window w = dialog("Stock count order details");
        assertTrue(texts(w).contains("|100 St. Mary Hospital|Department|1 Surgery|Distribution point|11 Ward A|"), texts(w));
        assertTrue(texts(w).contains("|Status|Expected|"));
        // Disposed so the next wait for the same title cannot find this window.
        TestServer.onEdt(w::dispose);

        select("Operating Theatre:Received");
        TestServer.onEdt(() -> {
            JTable table = screen.getTable();
            Rectangle r = table.getCellRect(viewRow("Operating Theatre:Received"), 0, true);
            // A synthetic click with count 2, two pixels inside the row's first cell, acts as a
            // double click.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false));
        });
        w = dialog("Stock count order details");
        assertTrue(texts(w).contains("|13 Operating Theatre|"));
        assertTrue(texts(w).contains("|Status|Received|"));
    }

    @Test
    void resetIsRefusedAfterADeliveryVariationAndElseMakesTheRowExpected() throws Exception
    {
        select("Operating Theatre:Received");
        clickLater("Reset");
        // The refusal appears as a message window; OK closes it before the next selection.
        TestServer.waitForWindow(w -> texts(w).contains("cannot be reset"));
        TestServer.clickInDialog("OK");
        select("East Wing:Received late");
        clickLater("Reset");
        TestServer.clickInDialog("Yes");
        waitFor(() -> rows().contains("East Wing:Expected"));
        // Only the reset row changed; the refused one keeps its status.
        assertTrue(rows().contains("Operating Theatre:Received"));
    }

    @Test
    void skipOrdersMakesOrdersAndHidesThemWithoutShowSkipped() throws Exception
    {
        select("Ward A:Expected", "Delivery Room:Expected");
        click("Skip orders");
        // Model position 0 holds a positive value once the order exists, and position 27 is true
        // for each skipped row.
        assertTrue((Long) row("Ward A:Expected").get(0) > 0, "an order was made for the row");
        assertTrue((Boolean) row("Ward A:Expected").get(27));
        assertTrue((Boolean) row("Delivery Room:Expected").get(27));
        // Show skipped is toggled here, and the skipped rows then leave the grid.
        click("Show skipped");
        assertFalse(rows().contains("Ward A:Expected"));
        assertFalse(rows().contains("Delivery Room"));
    }

    @Test
    void extendOrderingDeadlineSetsTheNewDeadline() throws Exception
    {
        select("Ward A:Expected");
        clickLater("Extend ordering deadline");
        Window w = dialog("Extend ordering deadline");
        // The dialog's first text field takes the new time.
        TestServer.onEdt(() -> component(w, JTextField.class).setText("23:59"));
        TestServer.clickInDialog("OK");
        // Model position 11 holds the deadline as java.sql.Time.
        waitFor(() -> Time.valueOf("23:59:00").equals(row("Ward A:Expected").get(11)));

        showDate(1);
        // The data is changed and reloaded for tomorrow's date; with a row selected there, Extend
        // must stay disabled.
        TestServer.load("EXP|111|T|=>EXP|111|T+1|");
        click("Refresh");
        select("Ward A:Expected");
        assertFalse(toolbar(true).contains("Extend"), "only today's deadlines");
    }

    @Test
    void copyPhoneNumberPutsItOnTheClipboard() throws Exception
    {
        select("Delivery Room:Expected");
        click("Copy phone number");
        // The button puts the point's phone number on the system clipboard and shows a toast
        // message.
        assertEquals("020 555 0121", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        TestServer.waitForWindow(w -> w instanceof JABSToastMessageDialog);
    }

    @Test
    void requestOrderExportsAndAsksWhileARequestIsWaiting() throws Exception
    {
        Path file = Path.of("target/pda/VVSIN.DAT");
        // Deleted first so the file's content comes only from this test's requests.
        Files.deleteIfExists(file);
        select("Linen Room:Expected");
        click("Request order");
        assertTrue(Files.readString(file).contains("PDA2"));
        // Exporting at once leaves the PDA status at model position 12 unchanged.
        assertEquals("Expected", row("Linen Room:Expected").get(12));

        select("Ward B:Expected");
        clickLater("Request order");
        // Wait keeps the request pending and leaves the file without PDA1.
        TestServer.clickInDialog("Wait");
        waitFor(() -> "Pending request".equals(row("Ward B:Expected").get(12)));
        assertFalse(Files.readString(file).contains("PDA1"));

        select("Ward B:Expected");
        clickLater("Request order");
        // Cancel request exports PDA1 in place of PDA2's request.
        TestServer.clickInDialog("Cancel request");
        waitFor(() -> "Expected".equals(row("Ward B:Expected").get(12)));
        assertTrue(Files.readString(file).contains("PDA1"));
        assertFalse(Files.readString(file).contains("PDA2"));
    }

    private void filter(int operator, String status) throws Exception
    {
        clickLater("Filter");
        Window w = dialog("Filter");
        TestServer.onEdt(() -> {
            List<JComboBox> combos = components(w, JComboBox.class);
            // The second and third combo boxes hold the operator index and the status value; as
            // the test below shows, index 1 keeps rows unlike the status and index 0 keeps rows
            // equal to it.
            combos.get(1).setSelectedIndex(operator);
            combos.get(2).setSelectedItem(status);
        });
        TestServer.clickInDialog("OK");
    }

    @Test
    void statusFilterKeepsTheMatchingRowsUntilCleared() throws Exception
    {
        filter(1, "Expected");
        waitFor(() -> "East Wing:Received late,Kitchen:Too late,Operating Theatre:Received".equals(rows()));
        // The filter survives a refresh.
        click("Refresh");
        assertEquals("East Wing:Received late,Kitchen:Too late,Operating Theatre:Received", rows());
        filter(0, "Too late");
        waitFor(() -> "Kitchen:Too late".equals(rows()));
        click("Clear filter");
        assertTrue(rows().contains("Ward A:Expected"));
    }

    private Component render(String dpStatus, int column) throws Exception
    {
        Component[] c = new Component[1];
        TestServer.onEdt(() -> {
            JTable table = screen.getTable();
            int row = viewRow(dpStatus);
            int col = table.convertColumnIndexToView(column);
            // prepareRenderer gives the component as it is painted for that cell; the model column
            // is converted to its view position first.
            c[0] = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
        });
        return c[0];
    }

    @Test
    void statusDeadlineAndPdaColumnsAreColoured() throws Exception
    {
        assertEquals(ABSStyleProperties.NEW_RED_COLOR, render("Ward A:Expected", 7).getForeground());
        assertEquals(ABSStyleProperties.NEW_GREEN_COLOR, render("Operating Theatre:Received", 7).getForeground());
        assertEquals(ABSStyleProperties.NEW_GREEN_COLOR, render("East Wing:Received late", 7).getForeground());
        assertEquals(Color.blue, render("Kitchen:Too late", 7).getForeground());
        // The expected deadline colour flips at 10:00 local time: green before, red from then on.
        Color deadline = LocalTime.now().isBefore(LocalTime.of(10, 0)) ? ABSStyleProperties.NEW_GREEN_COLOR : ABSStyleProperties.NEW_RED_COLOR;
        assertEquals(deadline, render("Ward A:Expected", 11).getBackground());
        click("Received not expected");
        // A row with no deadline keeps the table's own background.
        assertEquals(screen.getTable().getBackground(), render("Spa:Received not expected", 11).getBackground(), "no deadline, no colour");
        assertEquals(Color.blue, render("Ward B:Expected", 12).getForeground());
    }
}
