/*
 * Tests the garment delivery note form by building it on the Swing event thread through
 * GenerateGarmentDNExample.createForm from one or more comma-separated scan strings, each ending
 * in a yyyyMMdd date. Every test first calls TestServer.load, with or without text replacements,
 * and only then opens the form. The form is kept in the shared field form, which the reflection
 * helpers f and text read, so they always see the form opened last. Actions that may show a modal
 * dialog go through act, which answers the dialog from the test thread.
 */
package obvatia.forms.scan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.TestServer;
import obvatia.forms.customer.JABSDateFieldDelivery;
import obvatia.forms.plant.JABSEmployeeSearchField;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSSpinField;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSUtil;

import java.awt.Component;
import java.awt.Container;
import java.sql.Date;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class JGenerateGarmentDNTest
{
    /**
     * Captured once, so every date the tests type and every date they expect is counted from the
     * same day.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * Scan values without their date; each test appends ymd(date) as the last value.
     */
    private static final String SCAN = "7,1,11,111,5,";
    private JGenerateGarmentDN form;

    private JGenerateGarmentDN open(boolean calendar, String... scans) throws Exception
    {
        TestServer.onEdt(() -> form = GenerateGarmentDNExample.createForm(calendar, scans));
        return form;
    }

    private static String ymd(LocalDate d)
    {
        return d.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /**
     * Formats a date with the default locale's pattern from ABSUtil, which gives the text the date
     * fields show and accept, so typed and expected text match on any locale.
     */
    private static String shown(LocalDate d)
    {
        return new java.text.SimpleDateFormat(ABSUtil.getDatePattern(Locale.getDefault())).format(Date.valueOf(d));
    }

    /**
     * Reads a private field of the current form, so it gives null where the form never assigned
     * that component, as the colli test expects for sfNoOfColi.
     */
    private Object f(String name) throws Exception
    {
        java.lang.reflect.Field field = JGenerateGarmentDN.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(form);
    }

    private String text(String name) throws Exception
    {
        return ((JTextComponent) f(name)).getText();
    }

    /**
     * Runs r on the event thread, answers the dialog it shows with answer (null: none expected).
     */
    private static void act(Runnable r, String answer) throws Exception
    {
        // r is posted with invokeLater rather than invokeAndWait so that the test thread stays
        // free to click a modal dialog that r opens; the latch is released only after r returns,
        // for example after OK closes the message. The wait fails after 5 seconds.
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            r.run();
            done.countDown();
        });
        if (answer != null)
        {
            TestServer.clickInDialog(answer);
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private void typeDate(JABSDateField df, LocalDate d, String answer) throws Exception
    {
        act(() -> {
            df.setText(shown(d));
            df.postActionEvent();
        }, answer);
    }

    private boolean validate(String answer) throws Exception
    {
        // A one-element array lets the event-thread lambda hand back its result, because a lambda
        // cannot assign to a local variable.
        boolean[] ok = new boolean[1];
        act(() -> ok[0] = form.validateFields(), answer);
        return ok[0];
    }

    /**
     * Concatenates the texts of the direct JLabel children that are visible; hidden labels and
     * other components add nothing.
     */
    private static String labels(Container c)
    {
        StringBuilder s = new StringBuilder();
        for (Component child : c.getComponents())
        {
            s.append(child instanceof JLabel && child.isVisible() ? ((JLabel) child).getText() : "");
        }
        return s.toString();
    }

    @Test
    void singleValuesShowNumberDescriptionInstructionAndWeekday() throws Exception
    {
        TestServer.load();
        open(false, SCAN + ymd(TODAY));
        // Department and consumption point show their number, two spaces and their description;
        // delivery point and route show only the number.
        assertEquals("1  Surgery", text("txtDepartment"));
        assertEquals("11  Ward A", text("txtConsumptionPoint"));
        assertEquals("5", text("txtDeliveryPoint"));
        assertEquals("7", text("txtRoute"));
        assertFalse(((Component) f("txtCustomer")).isVisible());
        Container customer = (Container) f("srfCustomer");
        assertEquals("100  St. Mary Hospital", ((JTextComponent) customer.getComponent(0)).getText());
        assertEquals("Deliver at the back entrance before 7:00", labels(customer));
        // With a single scan, dfDate shows that scan's date and txtRedisplayDate shows its full
        // weekday name.
        assertEquals(shown(TODAY), text("dfDate"));
        assertEquals(TODAY.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()), text("txtRedisplayDate"));
    }

    @Test
    void severalValuesShowMultipleAndRouteRowFollowsScanByRoute() throws Exception
    {
        TestServer.load();
        // The two scans differ in every value, so every field reads <Multiple> and no weekday is
        // shown.
        open(false, SCAN + ymd(TODAY), "8,2,21,211,6," + ymd(TODAY.plusDays(1)));
        for (String name : new String[] {"txtCustomer", "txtDepartment", "txtConsumptionPoint", "txtDeliveryPoint", "txtRoute", "dfDate"})
        {
            assertEquals("<Multiple>", text(name), name);
        }
        assertEquals("", text("txtRedisplayDate"));
        assertTrue(((Component) f("txtRoute")).isVisible());
        // With SCANBYROUTE switched to false, two scans that differ only in their first value hide
        // the route row, while a single scan keeps it visible.
        TestServer.load("SCANBYROUTE|true=>SCANBYROUTE|false");
        open(false, SCAN + ymd(TODAY), "8,1,11,111,5," + ymd(TODAY));
        assertFalse(((Component) f("txtRoute")).isVisible());
        open(false, SCAN + ymd(TODAY));
        assertTrue(((Component) f("txtRoute")).isVisible());
        // Two entries in the last argument are enough to make the date read <Multiple>, even with
        // empty lists and all other arguments null.
        TestServer.onEdt(() -> form.setRedisplayFields(null, null, null, null, null, Map.of(1L, List.of(), 2L, List.of())));
        assertEquals("<Multiple>", text("dfDate"));
    }

    @Test
    void dateModes() throws Exception
    {
        // With AllowChangeGDNDelDate at 0 the date cannot be edited. With the data as loaded, a
        // past date brings a dialog and today is restored, while a future date is taken and
        // updates the weekday. At 2, a past date is accepted without any dialog.
        TestServer.load("AllowChangeGDNDelDate|1=>AllowChangeGDNDelDate|0");
        open(false, SCAN + ymd(TODAY));
        assertFalse(((JABSDateField) f("dfDate")).isEditable());
        TestServer.load();
        open(false, SCAN + ymd(TODAY));
        JABSDateField df = (JABSDateField) f("dfDate");
        typeDate(df, TODAY.minusDays(1), "OK");
        assertEquals(shown(TODAY), df.getText());
        typeDate(df, TODAY.plusDays(3), null);
        assertEquals(shown(TODAY.plusDays(3)), df.getText());
        assertEquals(TODAY.plusDays(3).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()), text("txtRedisplayDate"));
        TestServer.load("AllowChangeGDNDelDate|1=>AllowChangeGDNDelDate|2");
        open(false, SCAN + ymd(TODAY));
        df = (JABSDateField) f("dfDate");
        typeDate(df, TODAY.minusDays(1), null);
        assertEquals(shown(TODAY.minusDays(1)), df.getText());
    }

    @Test
    void calendarAsksOnNonDeliveryDayAndNoRestoresDate() throws Exception
    {
        TestServer.load();
        // Passing true opens the calendar variant, whose date is in dfDateDelivery.
        open(true, "7,2,21,211,5," + ymd(TODAY));
        JABSDateField df = (JABSDateField) f("dfDateDelivery");
        // The search starts tomorrow, so the first Saturday strictly after today is chosen; if
        // today is a Saturday, that is 7 days ahead.
        LocalDate saturday = TODAY.plusDays(1);
        while (saturday.getDayOfWeek() != DayOfWeek.SATURDAY)
        {
            saturday = saturday.plusDays(1);
        }
        // Answering No to the non-delivery-day question puts back the previous date. The Tuesday
        // three days after that Saturday then passes without a question.
        typeDate(df, saturday, "No");
        assertEquals(shown(TODAY), df.getText());
        typeDate(df, saturday.plusDays(3), null);
        assertEquals(shown(saturday.plusDays(3)), df.getText());
    }

    @Test
    void deliveryCalendarRules() throws Exception
    {
        TestServer.load();
        JABSDateFieldDelivery df = new JABSDateFieldDelivery();
        // with(MONDAY) moves to the Monday of the current ISO week, and one more week always lands
        // 1 to 7 days ahead. For example, Wednesday the 10th gives Monday the 8th and then Monday
        // the 15th, so the date set below is always a future Tuesday.
        LocalDate monday = TODAY.with(DayOfWeek.MONDAY).plusWeeks(1);
        df.setDate(Date.valueOf(monday.plusDays(1)));
        assertTrue(df.isDeliveryAndVisitDay());
        df.setCustomerID(2);
        df.setDepartmentID(21);
        assertTrue(df.isDeliveryAndVisitDay());
        // Setting distribution point 211 alone makes that Tuesday fail; 212 is then used for the
        // move-in checks on tomorrow and on the day after.
        df.setDistributionPointID(211);
        assertFalse(df.isDeliveryAndVisitDay());
        df.setDistributionPointID(212);
        assertTrue(df.isDayWithMoveIn(Date.valueOf(TODAY.plusDays(1))));
        assertFalse(df.isDayWithMoveIn(Date.valueOf(TODAY.plusDays(2))));
    }

    @Test
    void employeeIsPreselectedTypedAndRequired() throws Exception
    {
        TestServer.load();
        open(false, SCAN + ymd(TODAY));
        JABSEmployeeSearchField employee = (JABSEmployeeSearchField) f("srfEmployee");
        // Two employees are listed. Validation passes with no dialog and takes ID 1 from the
        // preselection.
        assertEquals(2, employee.getItemCount());
        assertTrue(validate(null));
        assertEquals(1, form.employeeID);
        JABSStringTextField editor = (JABSStringTextField) employee.getEditor().getEditorComponent();
        TestServer.onEdt(() -> editor.setText("103"));
        // An employee code of 103 fails validation with a dialog, and so does an empty date below;
        // 102 passes and sets ID 2.
        assertFalse(validate("OK"));
        TestServer.onEdt(() -> editor.setText("102"));
        assertTrue(validate(null));
        assertEquals(2, form.employeeID);
        TestServer.onEdt(() -> ((JABSDateField) f("dfDate")).setText(""));
        assertFalse(validate("OK"));
        // With the changed profile record, no employee is preselected.
        TestServer.load("PROFILE|1|=>PROFILE|4|");
        open(false, SCAN + ymd(TODAY));
        assertNull(((JABSEmployeeSearchField) f("srfEmployee")).getSelectedEmployee());
    }

    @Test
    void secretEmployeeNumberIsMaskedAndNotSearchable() throws Exception
    {
        TestServer.load("SECRETEMPLOYEENUMBER|false=>SECRETEMPLOYEENUMBER|true");
        open(false, SCAN + ymd(TODAY));
        JABSEmployeeSearchField employee = (JABSEmployeeSearchField) f("srfEmployee");
        JABSStringTextField editor = (JABSStringTextField) employee.getEditor().getEditorComponent();
        // With secret numbers, the list is empty and the editor always shows ***, yet typing 102
        // still selects ID 2.
        assertEquals(0, employee.getItemCount());
        assertEquals("***", editor.getText());
        assertEquals(1, employee.getSelectedEmployee().getID());
        editor.setText("102");
        assertEquals("***", editor.getText());
        assertEquals(2, employee.getSelectedEmployee().getID());
    }

    @Test
    void employeeLookupAndFilter() throws Exception
    {
        TestServer.load();
        JABSEmployeeSearchField all = new JABSEmployeeSearchField("x");
        assertNotNull(all.getPersistentObjectForCode("103", false));
        assertNotNull(all.getPersistentObjectForCode("201", false));
        // Before the filter, codes 103 and 201 are both found; after it, only 102 of the three
        // codes tried is found.
        all.setFilterForActivePlantAndDialog(true);
        assertEquals(2, all.getPersistentObjectForCode("102", false).getID());
        assertNull(all.getPersistentObjectForCode("103", false));
        assertNull(all.getPersistentObjectForCode("201", false));
    }

    @Test
    void colliAndScanContainersFollowSettings() throws Exception
    {
        TestServer.load();
        open(false, SCAN + ymd(TODAY));
        // Colli starts at 1. The spinner has no next value at 99 and no previous value at 0, and a
        // value set on it is what getNumberOfColli returns.
        assertEquals(1, form.getNumberOfColli());
        JABSSpinField colli = (JABSSpinField) f("sfNoOfColi");
        colli.setIntValue(99);
        assertNull(colli.getNextValue());
        colli.setIntValue(0);
        assertNull(colli.getPreviousValue());
        colli.setIntValue(5);
        assertEquals(5, form.getNumberOfColli());
        assertTrue(form.isScanContainers());
        // With container sticker printing off and the module changed, the colli spinner is never
        // created, colli falls back to 1 and container scanning is off. The UID change below turns
        // container scanning off on its own.
        TestServer.load("WS|PrintContainerSticker|true=>WS|PrintContainerSticker|false", "MODULE|KNT=>MODULE|X");
        open(false, SCAN + ymd(TODAY));
        assertNull(f("sfNoOfColi"));
        assertEquals(1, form.getNumberOfColli());
        assertFalse(form.isScanContainers());
        TestServer.load("UID|1|3|1=>UID|1|2|1");
        open(false, SCAN + ymd(TODAY));
        assertFalse(form.isScanContainers());
    }
}
