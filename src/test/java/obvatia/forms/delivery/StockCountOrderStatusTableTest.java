/*
 * Checks how the Stock Count Order Status screen builds itself from the loaded settings, which
 * rows each date and tick box show, the three ways it reloads, and which toolbar buttons each
 * selection enables.
 */
package obvatia.forms.delivery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.TestServer;
import obvatia.swing.JABSDateField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

class StockCountOrderStatusTableTest extends ScreenTestBase
{
    /**
     * The rows today's date shows before any kind is ticked, sorted as rows() returns them.
     */
    private static final String RECEIVED = "East Wing:Received late,Garden House:Expected,Kitchen:Too late,Operating Theatre:Received";

    @Test
    void opensWithTheButtonsAndFiltersTheSettingsCallFor() throws Exception
    {
        open();
        assertEquals("Stock Count Order Status", screen.getTitle());
        assertNotNull(component(screen, JABSDateField.class));
        assertEquals("Refresh,Reset,Generate,Copy phone number,Extend ordering deadline,Skip orders,Request order,Details,Filter,Clear filter", toolbar(false));
        assertNotNull(TestServer.find(screen, "Soiled counts"));
        assertNotNull(TestServer.find(screen, "Show skipped"));
        // Closed here so the second open builds a fresh screen from the changed settings.
        close();

        // Together these changes drop Generate, Copy phone number, Skip orders and Request order
        // from the toolbar and both tick boxes from the screen.
        open("MODULE|PDAPERLINTERFACE=>MODULE|SCRUTINY", "SHOWSOILED|true=>SHOWSOILED|false", "COMPULSORY|1=>COMPULSORY|0", "GRACETIME|30=>GRACETIME|0", "DEADLINE|0=>DEADLINE|2", "SKIPORDER|1=>SKIPORDER|0");
        assertEquals("Refresh,Reset,Extend ordering deadline,Details,Filter,Clear filter", toolbar(false));
        assertNull(TestServer.find(screen, "Soiled counts"));
        assertNull(TestServer.find(screen, "Show skipped"));
        showDate(0);
        click("Expected");
        assertTrue(rows().contains("Ward A:Expected"));
        assertTrue(rows().contains("Ward B:Expected"), "without the module a PDA point is an ordinary expected order");
    }

    @Test
    void listsTheTypedDatesOrdersOfTheTickedKinds() throws Exception
    {
        open();
        // No date has been typed yet, so the grid is empty.
        assertEquals("", rows());
        showDate(0);
        assertEquals(RECEIVED, rows());
        assertEquals("Soil count", row("Garden House:Expected").get(22));
        List<Object> headers = new ArrayList<>();
        Collections.list(screen.getTable().getColumnModel().getColumns()).forEach(c -> headers.add(c.getHeaderValue()));
        // Only these nine columns are shown, though the model row holds more, such as position 22
        // read above.
        assertEquals("[Customer, Name, Department, Distribution point, Status, Ordering deadline, PDA status, Count type, Phone number]", headers.toString());

        // Each click adds one more kind of row for the date.
        click("Expected");
        click("Received not expected");
        click("Received on wrong day");
        assertEquals("Delivery Room:Expected,East Wing:Received late,Garden House:Expected,Kitchen:Too late,Linen Room:Expected,Nursery:Expected,"
                + "Operating Theatre:Received,Spa:Received not expected,Ward A:Expected,Ward A:Received on wrong day,Ward B:Expected,West Wing:Expected", rows());
        // Toggling Soiled counts and Show skipped hides the soil count at Garden House and the
        // skipped West Wing order.
        click("Soiled counts");
        click("Show skipped");
        assertFalse(rows().contains("Garden House"));
        assertFalse(rows().contains("West Wing"), "skipped orders are hidden");
        // Toggling the three kinds again leaves the received rows without Garden House.
        click("Expected");
        click("Received not expected");
        click("Received on wrong day");
        assertEquals("East Wing:Received late,Kitchen:Too late,Operating Theatre:Received", rows());

        // An empty date clears the grid.
        showDate(null);
        assertEquals("", rows());
    }

    @Test
    void refreshButtonF5AndTimerReloadFromTheServer() throws Exception
    {
        open();
        showDate(0);
        // Removing this data line takes the Kitchen row out on the next reload.
        TestServer.load("REC|312|T|101500|T|5012=>");
        click("Refresh");
        assertFalse(rows().contains("Kitchen"));

        // Restores the full data, which the F5 binding then reloads.
        TestServer.load();
        JButton refresh = (JButton) TestServer.find(screen, "Refresh");
        // F5 on key release, bound in the frame-wide input map, also reloads the grid.
        Object key = refresh.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true));
        TestServer.onEdt(() -> refresh.getActionMap().get(key).actionPerformed(null));
        assertEquals(RECEIVED, rows());

        TestServer.load("REC|312|T|101500|T|5012=>");
        // The private timer is read by reflection to check its one-minute delay and to fire its
        // listeners at once instead of waiting.
        Field field = StockCountOrderStatusTable.class.getDeclaredField("timer");
        field.setAccessible(true);
        Timer timer = (Timer) field.get(screen);
        assertEquals(60000, timer.getDelay());
        assertTrue(timer.isRunning());
        TestServer.onEdt(() -> {
            for (ActionListener l : timer.getActionListeners())
            {
                l.actionPerformed(new ActionEvent(timer, ActionEvent.ACTION_PERFORMED, null));
            }
        });
        assertFalse(rows().contains("Kitchen"));

        // actionDestroy(false) returns true, stops the timer and removes its listeners; close
        // repeats it after the test.
        TestServer.onEdt(() -> assertTrue(screen.actionDestroy(false)));
        assertFalse(timer.isRunning());
        assertEquals(0, timer.getActionListeners().length);
    }

    @Test
    void toolbarFollowsTheSelection() throws Exception
    {
        open();
        showDate(0);
        click("Expected");
        // With nothing selected only Refresh and Filter are enabled.
        assertEquals("Refresh,Filter", toolbar(true));
        select("Ward A:Expected");
        assertEquals("Refresh,Generate,Extend ordering deadline,Skip orders,Details,Filter", toolbar(true));
        select("Delivery Room:Expected");
        // Compared with Ward A, Delivery Room adds Copy phone number and Ward B adds Request
        // order.
        assertEquals("Refresh,Generate,Copy phone number,Extend ordering deadline,Skip orders,Details,Filter", toolbar(true));
        select("Ward B:Expected");
        assertEquals("Refresh,Generate,Extend ordering deadline,Skip orders,Request order,Details,Filter", toolbar(true));
        select("Kitchen:Too late");
        // A too-late row enables Reset but neither Extend nor Skip.
        assertEquals("Refresh,Reset,Generate,Details,Filter", toolbar(true));
        select("Garden House:Expected");
        assertEquals("Refresh,Extend ordering deadline,Skip orders,Filter", toolbar(true), "a soil count");
        select("West Wing:Expected");
        assertEquals("Refresh,Generate,Details,Filter", toolbar(true), "a skipped order");
        select("Ward A:Expected", "Delivery Room:Expected");
        // With several rows Details is disabled, and mixing in a too-late row leaves only Generate
        // besides Refresh and Filter.
        assertEquals("Refresh,Generate,Extend ordering deadline,Skip orders,Filter", toolbar(true));
        select("Ward A:Expected", "Kitchen:Too late");
        assertEquals("Refresh,Generate,Filter", toolbar(true));
    }
}
