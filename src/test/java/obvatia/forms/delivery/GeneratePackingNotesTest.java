/*
 * Drives packing-note generation on the Stock Count Order Status screen and checks what gets
 * printed. open builds the screen, shows today's Expected rows, selects one row per given point
 * and fires the Generate key binding. generate ticks options in the screen's date dialog and
 * presses OK, and printed waits for the progress dialog and for the redirected System.out buffer
 * to stop growing. Each printed line names its report as its second word, which reports extracts,
 * and restoreOut puts the real System.out back after every test.
 */
package obvatia.forms.delivery;

import static obvatia.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

import obvatia.util.JGenerationProgress;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GeneratePackingNotesTest extends ScreenTestBase
{
    private static final String OPT = "OptimizedLoadPackingDoc.rpt", OLD = "Packingnote.rpt", STICKER = "ContainerSticker.rpt";
    /**
     * Captured when the test instance is made, before open replaces System.out, so restoreOut can
     * put it back.
     */
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @AfterEach
    void restoreOut()
    {
        System.setOut(stdout);
    }

    /** Opens the screen on today's date with Expected rows, selects the first row of each point
     * and presses Generate. */
    private void open(long... dps) throws Exception
    {
        // Auto-flush makes each printed line reach the buffer at once, which printed relies on
        // when it polls the size.
        System.setOut(new PrintStream(out, true));
        onEdt(() -> {
            frame = new JFrame();
            screen = new StockCountOrderStatusTable(frame);
            frame.getContentPane().add(screen);
            frame.setSize(1100, 600);
            frame.setVisible(true);
        });
        showDate(0);
        onEdt(() -> {
            find(screen, "Expected").doClick();
            for (long dp : dps)
            {
                for (int row = 0; row < screen.getTable().getRowCount(); row++)
                {
                    // Column 28 is compared with equals against a boxed Long, so only a Long model
                    // value matches; the view row is converted because the grid may be sorted.
                    if (screen.getTable().getModel().getValueAt(screen.getTable().convertViewRowToModelRow(row), 28).equals(dp))
                    {
                        screen.getTable().addRowSelectionInterval(row, row);
                        break;
                    }
                }
            }
            // F8, bound to the Generate button's action
            JComponent generate = find(frame, "Generate");
            // Looks up the action bound to F8 on key release in the frame-wide input map and runs
            // it directly with a null event.
            generate.getActionMap().get(generate.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0, true))).actionPerformed(null);
        });
    }

    /** Ticks the options and presses OK. */
    private void generate(String... options) throws Exception
    {
        // setSelected only sets each named box; it does not click it.
        onEdt(() -> Arrays.stream(options).forEach(o -> find(screen.dateDialog, o).setSelected(true)));
        clickInDialog("OK");
    }

    /** The printed lines once the progress dialog shows the job finished and printing has ended. */
    private List<String> printed() throws Exception
    {
        waitForWindow(w -> find(w, "Close") != null);
        // Ends once two reads 500 ms apart see the same size: if successive checks find 0, then
        // 120, then 120 bytes, the loop stops at the third check.
        for (int size = -1; size != out.size(); Thread.sleep(500))
        {
            size = out.size();
        }
        return out.toString().lines().toList();
    }

    private static List<String> reports(List<String> lines)
    {
        return lines.stream().map(l -> l.split(" ")[1]).toList();
    }

    @Test
    void generatesAndPrintsTheSelectedRowsAfterAskingForADayWithoutDelivery() throws Exception
    {
        // Removes today's ISO weekday digit, Monday 1 to Sunday 7, giving for example "124567" on
        // a Wednesday, so the data value set below leaves out today.
        String notToday = "1234567".replace("" + LocalDate.now().getDayOfWeek().getValue(), "");
        load("Care Home|12345=>Care Home|" + notToday);
        open(111, 211);
        generate();
        clickInDialog("No");
        // Gives the screen time to act on No before checking that the dialog is still showing and
        // nothing was printed.
        Thread.sleep(500);
        assertTrue(screen.dateDialog.isShowing());
        assertEquals(0, out.size());
        generate();
        clickInDialog("Yes");
        // After Yes the job runs and exactly one report line is expected.
        assertEquals(List.of("Printed OptimizedLoadPackingDoc.rpt for StockCountOrderStatus: {?PARAM_EXCLUDEBULKPUTUP}=false {?REPRINT}=false {?PARAM_REPORT_RUN_ID}=1 {?PARAM_LANGUAGECODE}=EN"), printed());
        assertFalse(screen.dateDialog.isShowing());
    }

    @Test
    void allDepartmentsWithTransportArticlesPrintsEachNoteAndItsStickers() throws Exception
    {
        load();
        open(121);
        // Customer 1: points 111 (2 labels), 112, 113 (old report), 121, 122.
        generate("All departments", "Print transport articles");
        List<String> lines = printed();
        // Five notes and one sticker line, the sticker coming right after the first note.
        assertEquals(List.of(OPT, STICKER, OPT, OPT, OPT, OLD), reports(lines));
        // The sticker line carries the note id and the label count.
        assertTrue(lines.get(1).endsWith("{?PARAM_PACKINGNOTE_ID}=1001 {?PARAM_NOOFSTICKERS}=2 {?PARAM_INADVANCE}=true {?PARAM_LANGUAGECODE}=EN"), lines.get(1));
    }

    @Test
    void departmentRangeLimitsAllDepartmentsAndPrePackingNotesAreNotPrinted() throws Exception
    {
        load();
        open(121);
        onEdt(() -> {
            // The first child of the dialog's content pane holds labels each followed by its
            // input, so the component after the label starting "Min." is taken as its text field.
            Container fields = (Container) screen.dateDialog.getContentPane().getComponent(0);
            for (int i = 0; i < fields.getComponentCount(); i++)
            {
                if (fields.getComponent(i) instanceof JLabel && ((JLabel) fields.getComponent(i)).getText().startsWith("Min."))
                {
                    ((JTextField) fields.getComponent(i + 1)).setText("B");
                }
            }
        });
        // Only department 12 (points 121 and 122) has a packing department code from B.
        generate("All departments", "Print transport articles");
        assertEquals(List.of(OPT, OPT), reports(printed()));
        // close and reset clear the screen and the buffer so the second run's output is checked
        // alone.
        close();
        out.reset();
        open(121);
        generate("All departments", "Pre-packing notes");
        assertEquals(List.of(), printed());
    }

    @Test
    void oldReportNotesUsePackingnoteRptOnlyWithLoadOptimizer() throws Exception
    {
        load();
        open(111, 112, 113);
        generate();
        assertEquals(List.of(OPT, OLD), reports(printed()));
        close();
        // Deletes the module line, newline included, from the data.
        load("MODULE|LOADOPTIMIZER\n=>");
        out.reset();
        open(111, 112, 113);
        // The grid lists PDA point 112 before 111, which has 2 transport labels.
        generate("Print transport articles");
        assertEquals(List.of(OLD, OLD, STICKER, OLD), reports(printed()));
    }

    @Test
    void cancelStopsTheJobAndPrintsOnlyTheNotesMadeBefore() throws Exception
    {
        load();
        open(121);
        generate("All departments", "Print transport articles");
        // Point 121 does not pack on the count day: the suggested delivery date is tomorrow.
        waitForWindow(w -> w instanceof JGenerationProgress && components(w, JTextArea.class).get(0).getText().contains(", delivery date " + shown(1)));
        clickInDialog("Cancel");
        List<String> lines = printed();
        // Counts notes only: a full run prints five, so a count from 1 to 4 shows the job stopped
        // partway with at least one note done.
        long notes = reports(lines).stream().filter(r -> !r.startsWith("Container")).count();
        assertTrue(notes >= 1 && notes < 5, lines.toString());
        // After another second the output must not have grown, so nothing was printed after
        // cancelling.
        Thread.sleep(1000);
        assertEquals(lines, out.toString().lines().toList());
        // The screen got ProcessCancelledException: any other failure shows this error dialog.
        assertTrue(Arrays.stream(Window.getWindows()).noneMatch(w -> w.isShowing() && w instanceof Dialog && ((Dialog) w).getTitle().equals("Cannot generate packing notes")));
    }
}
