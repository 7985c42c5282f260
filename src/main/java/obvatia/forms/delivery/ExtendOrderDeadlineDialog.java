/*
 * Modal dialog that asks for a time of day, prefilled with the current time as HH:mm, and passes
 * it as a java.sql.Time to StockCountOrderStatusTable.actionExtendedOrderingDeadlineOk when OK is
 * pressed and the text parses. Text that fails strict parsing keeps the dialog open and moves
 * focus back to the field. Cancel closes it without calling the table.
 */
package obvatia.forms.delivery;

import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the new ordering deadline (HH:mm) of the selected orders and hands it to the screen.
 */
public class ExtendOrderDeadlineDialog extends JDialog
{
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private final JTextField txtDeadline = new JTextField(timeFormat.format(new java.util.Date()), 5);

    public ExtendOrderDeadlineDialog(Frame frame, StockCountOrderStatusTable table)
    {
        super(frame, true);
        ABSResourceBundle res = ABSResourceBundle.getBundle("StockCountOrderStatus_Res");
        ABSResourceBundle resButtons = ABSResourceBundle.getBundle("Buttons_Res");
        setTitle(res.getString("btnExtendedOrderDeadline"));
        // Strict parsing rejects out-of-range values such as 25:70 instead of rolling them over
        // into the next day. Leniency only affects parsing, so setting it after the field's
        // initial text was formatted is enough.
        timeFormat.setLenient(false);
        JPanel center = new JPanel();
        center.add(new JLabel(res.getString("lblNewDeadline_Text")));
        center.add(txtDeadline);
        JButton btnOK = new JButton(resButtons.getString("btnOK_Text"));
        btnOK.addActionListener(e -> {
            try
            {
                // The Time carries only the parsed milliseconds, so its date part is 1 January
                // 1970 in the default time zone; e.g. 09:30 is 9.5 hours after that local
                // midnight.
                Time deadline = new Time(timeFormat.parse(txtDeadline.getText().trim()).getTime());
                dispose();
                table.actionExtendedOrderingDeadlineOk(deadline);
            }
            catch (ParseException ex)
            {
                txtDeadline.requestFocusInWindow();
            }
        });
        JButton btnCancel = new JButton(resButtons.getString("btnCancel_Text"));
        btnCancel.addActionListener(e -> dispose());
        JPanel south = new JPanel();
        south.add(btnOK);
        south.add(btnCancel);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(frame);
    }
}
