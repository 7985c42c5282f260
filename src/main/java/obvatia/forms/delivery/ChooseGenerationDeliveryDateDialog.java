/*
 * Lays out the generation options in a two-column grid. On OK it checks the dates and the optional
 * deadline, then asks the server, customer by customer, whether the delivery date is a delivery
 * day. It then closes and passes every option to StockCountOrderStatusTable.generatePackingNotes.
 * A failed check or a No to the question keeps the dialog open with nothing generated, and Cancel
 * closes it without calling the table.
 */
package obvatia.forms.delivery;

import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDateField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.sql.Date;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the delivery date and the options of a packing note generation and hands them to the
 * screen. Not modal: the screen sets the suggested date and the customers after showing it.
 */
public class ChooseGenerationDeliveryDateDialog extends JDialog
{
    private final ABSResourceBundle res = ABSResourceBundle.getBundle("GeneratePackingNote_Res");
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private final JABSDateField dfDeliveryDate = new JABSDateField();
    private final JABSDateField dfProductionDate = new JABSDateField();
    /**
     * Starts at the current time of day in HH:mm; the leniency set later affects only parsing, not
     * this formatting.
     */
    private final JTextField txtDeadline = new JTextField(timeFormat.format(new java.util.Date()), 5);
    private final JTextField txtMinPackingDepartmentCode = new JTextField(10);
    private final JTextField txtMaxPackingDepartmentCode = new JTextField(10);
    private final JABSCheckBox cbAllDepartments = checkBox("cbAllDepartments");
    private final JABSCheckBox cbPrintTransportArticles = checkBox("cbPrintTransportArticles");
    private final JABSCheckBox cbRouteInProgress = checkBox("cbRouteInProgress");
    private final JABSCheckBox cbPrePackingNotes = checkBox("cbPrePackingNotes");
    private final JABSCheckBox cbProductionDate = checkBox("cbProductionDate");
    private final JABSCheckBox cbDeadline = checkBox("cbDeadline");
    private final JABSCheckBox cbSplitByReference = checkBox("cbSplitByReference");
    private final StockCountOrderStatusTable table;
    /**
     * Holds customer ids as Long, each cast on OK; while the list is empty, no delivery-day
     * question is asked.
     */
    private ArrayList customers = new ArrayList();

    /**
     * The caller passes true for flag; what it stands for is not known, so it changes nothing.
     */
    public ChooseGenerationDeliveryDateDialog(Frame frame, StockCountOrderStatusTable table, boolean flag)
    {
        super(frame, false);
        this.table = table;
        ABSResourceBundle resButtons = ABSResourceBundle.getBundle("Buttons_Res");
        setTitle(res.getString("titleGenerate_packing"));
        // Strict parsing rejects out-of-range text such as 25:00 or 12:75 instead of rolling it
        // over into the next hour or day.
        timeFormat.setLenient(false);
        Date today = new Date(System.currentTimeMillis());
        dfDeliveryDate.setDate(today);
        dfProductionDate.setDate(today);
        // Zero rows means as many rows as needed in two columns. The fields below fill them left
        // to right, so 15 components make 8 rows, with cbSplitByReference alone in the last one.
        JPanel center = new JPanel(new GridLayout(0, 2, 5, 5));
        // 10 pixels on top, left and right, and none at the bottom, where the button row follows.
        center.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        Component[] fields = {new JLabel(res.getString("lblDeliveryDate")), dfDeliveryDate, cbAllDepartments, cbPrintTransportArticles, cbRouteInProgress, cbPrePackingNotes, new JLabel(res.getString("lblMinPackingDepartmentCode")), txtMinPackingDepartmentCode, new JLabel(res.getString("lblMaxPackingDepartmentCode")), txtMaxPackingDepartmentCode, cbProductionDate, dfProductionDate, cbDeadline, txtDeadline, cbSplitByReference};
        for (Component field : fields)
        {
            center.add(field);
        }
        JButton btnOK = new JButton(resButtons.getString("btnOK_Text"));
        btnOK.addActionListener(e -> actionOK());
        JButton btnCancel = new JButton(resButtons.getString("btnCancel_Text"));
        btnCancel.addActionListener(e -> dispose());
        JPanel south = new JPanel();
        south.add(btnOK);
        south.add(btnCancel);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        pack();
        // A null frame centres the dialog on the screen.
        setLocationRelativeTo(frame);
    }

    /**
     * Called from field initialisers, which run in textual order, so it depends on res being
     * declared above the check boxes; moved below them, res would still be null here.
     */
    private JABSCheckBox checkBox(String key)
    {
        JABSCheckBox checkBox = new JABSCheckBox();
        checkBox.setText(res.getString(key));
        return checkBox;
    }

    /**
     * Replaces the today default set by the constructor; the production date keeps today.
     */
    public void setDefaultDate(Date date)
    {
        dfDeliveryDate.setDate(date);
    }

    public void setCustomers(ArrayList customers)
    {
        this.customers = customers;
    }

    private void actionOK()
    {
        Date deliveryDate = dfDeliveryDate.getSQLDate();
        Date productionDate = dfProductionDate.getSQLDate();
        // A missing delivery date always blocks OK, while a missing production date blocks it only
        // when its box is ticked; when both are missing, focus goes to the delivery date.
        if (deliveryDate == null || (cbProductionDate.isSelected() && productionDate == null))
        {
            (deliveryDate == null ? dfDeliveryDate : dfProductionDate).requestFocusInWindow();
            return;
        }
        // Stays null unless cbDeadline is ticked.
        Time deadline = null;
        try
        {
            if (cbDeadline.isSelected())
            {
                deadline = new Time(timeFormat.parse(txtDeadline.getText().trim()).getTime());
            }
            // Asks about each customer with department and distribution point -1 and stops at the
            // first one for which the date is not a delivery day. For customers A, B and C with B
            // failing, A and B are asked, and after Yes, C is not asked.
            for (Object customerID : customers)
            {
                // One question covers all customers for which the date is not a delivery day.
                if (!ProxyAppServer.getInstance().getCustomerMgr().isDeliveryDay((Long) customerID, -1, -1, ABSUtil.fromDateToLong(deliveryDate)))
                {
                    // Closing the question without an answer counts as No, since only YES_OPTION
                    // lets the generation go on.
                    if (JOptionPane.showConfirmDialog(this, res.getString("msgNotDeliveryDay"), getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                    {
                        return;
                    }
                    break;
                }
            }
        }
        catch (ParseException ex)
        {
            // Only the deadline text can fail to parse here; the dialog stays open with the cursor
            // in that field.
            txtDeadline.requestFocusInWindow();
            return;
        }
        catch (Exception ex)
        {
            // Any other failure, a server call included, is reported and the dialog stays open.
            ExceptionHandler.handle(ex);
            return;
        }
        dispose();
        // Runs after dispose. The route-in-progress box becomes 1 or 0, the department codes are
        // trimmed and may be empty, and the production date is passed even when its box is
        // unticked, so the flag beside it decides whether it counts.
        table.generatePackingNotes(deliveryDate, cbAllDepartments.isSelected(), cbPrintTransportArticles.isSelected(), cbRouteInProgress.isSelected() ? 1 : 0, txtMinPackingDepartmentCode.getText().trim(), txtMaxPackingDepartmentCode.getText().trim(), cbPrePackingNotes.isSelected(), cbProductionDate.isSelected(), productionDate, cbDeadline.isSelected(), deadline, cbSplitByReference.isSelected());
    }
}
