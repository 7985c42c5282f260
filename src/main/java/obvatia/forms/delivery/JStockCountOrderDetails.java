/*
 * Read-only panel that shows one stock count order as caption and value pairs. jbInit builds the
 * labels once, and setPersistentObject fills them from the StockCountOrder it is given. Nothing is
 * loaded or edited here, so load yields null and no change is ever reported.
 */
package obvatia.forms.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.StockCountOrder;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSUtil;

import java.awt.GridLayout;
import java.text.DateFormat;

import javax.swing.JLabel;

/**
 * Shows one stock count order: customer, department and distribution point, date, time of
 * reception, status and pack on count day.
 */
public class JStockCountOrderDetails extends JABSPresentationObject
{
    private transient ABSResourceBundle res;
    private JLabel txtCustomer, txtDepartment, txtDistributionPoint, txtDate, txtTime, txtStatus;
    private JABSCheckBox cbPackOnCountDay;

    @Override
    public PersistentObject load(long oID)
    {
        // The screen hands the order in through setPersistentObject.
        return null;
    }

    @Override
    public boolean isSomethingChanged()
    {
        return false;
    }

    @Override
    protected void jbInit()
    {
        res = ABSResourceBundle.getBundle("StockCountOrderStatus_Res");
        // Zero rows lets GridLayout add as many rows as needed. With two columns filled row by
        // row, each caption lands left of its value, so every add must come in caption-then-value
        // order.
        setLayout(new GridLayout(0, 2, 8, 4));
        txtCustomer = addRow("colCustomerNumber");
        txtDepartment = addRow("colDepartment");
        txtDistributionPoint = addRow("colDistributionPoint");
        txtDate = addRow("lblDate_Text");
        txtTime = addRow("lblTime_Text");
        txtStatus = addRow("colStatus");
        add(new JLabel(res.getString("lblPackOnCountDay_Text")));
        cbPackOnCountDay = new JABSCheckBox();
        // Disabled so the box only displays the order's flag and cannot be toggled.
        cbPackOnCountDay.setEnabled(false);
        add(cbPackOnCountDay);
    }

    private JLabel addRow(String key)
    {
        JLabel value = new JLabel();
        add(new JLabel(res.getString(key)));
        add(value);
        return value;
    }

    @Override
    public void setPersistentObject(PersistentObject po)
    {
        // Needs jbInit to have created the labels first, and throws ClassCastException for
        // anything but a StockCountOrder.
        StockCountOrder sco = (StockCountOrder) po;
        txtCustomer.setText(sco.getCustomerNumber() + " " + sco.getCustomerName());
        txtDepartment.setText(sco.getDepartmentNumber() + " " + sco.getDepartmentDescription());
        txtDistributionPoint.setText(sco.getDpointNumber() + " " + sco.getDpointDescription());
        // A missing internet order date, like a missing reception time below, shows as empty text
        // rather than being formatted.
        txtDate.setText(sco.getInternetOrder().getDate() == null ? "" : DateFormat.getDateInstance(DateFormat.SHORT).format(sco.getInternetOrder().getDate()));
        txtTime.setText(sco.getTime() == null ? "" : ABSUtil.getDefaultTimeFormat().format(sco.getTime()));
        // The status code is used directly as an index into STATUS_KEYS; e.g. status 2 shows the
        // text for STATUS_KEYS[2].
        txtStatus.setText(res.getString(StockCountOrder.STATUS_KEYS[sco.getStatus()]));
        cbPackOnCountDay.setSelected(sco.isPackOnCountDay());
    }
}
