/*
 * Table model that copies each StockCountOrder into a fixed 31-slot row list when setData is
 * called, and serves cells, names and filter values from those lists. The constructor's flags only
 * decide which optional headers exist; rows fill slots 11, 12, 22 and 25 whatever the flags.
 * Column 7 is the only column offered for filtering, with its status texts mapped to their codes.
 */
package obvatia.models.delivery;

import obvatia.bl.delivery.StockCountOrder;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Turns each StockCountOrder into a row that the Stock Count Order Status screen reads by index.
 * Only named columns are shown; the flags decide which of 11, 12, 22 and 25 get a name.
 */
public class StockCountOrderStatusTableModel extends AbstractTableModel implements IABSTableModel
{
    private final ABSResourceBundle res = ABSResourceBundle.getBundle("StockCountOrderStatus_Res");
    /**
     * Indexes without a name stay null, and getColumnName returns that null. The slots still exist
     * so that row indexes match column indexes.
     */
    private final String[] columnNames = new String[31];
    private ArrayList<ArrayList<Object>> rows = new ArrayList<>();

    public StockCountOrderStatusTableModel(boolean hasPDAPERLInterfaceModule, boolean orderStatusShowSoiled, int replenishmentCompulsory, int webOrderGraceTime, int allowWebOrderPastDeadline, int stockCountSkipOrder)
    {
        columnNames[1] = res.getString("colCustomerNumber");
        columnNames[2] = res.getString("colCustomerName");
        columnNames[4] = res.getString("colDepartment");
        columnNames[6] = res.getString("colDistributionPoint");
        columnNames[7] = res.getString("colStatus");
        // The deadline column is named when a grace time is set or allowWebOrderPastDeadline
        // equals 2; e.g. grace 0 with setting 2 still names it.
        if (webOrderGraceTime > 0 || allowWebOrderPastDeadline == 2)
        {
            columnNames[11] = res.getString("colOrderDeadline");
        }
        if (hasPDAPERLInterfaceModule)
        {
            columnNames[12] = res.getString("colPDAStatus");
        }
        if (orderStatusShowSoiled)
        {
            columnNames[22] = res.getString("colCountType");
        }
        if (replenishmentCompulsory == 1)
        {
            columnNames[25] = res.getString("colPhoneNumber");
        }
    }

    @Override
    public void setData(Collection<?> data)
    {
        // A new list replaces the old one, so rows from an earlier call never mix with the new
        // data.
        rows = new ArrayList<>();
        for (Object o : data)
        {
            StockCountOrder sco = (StockCountOrder) o;
            // Prefilled with 31 nulls so set works at any index; set on an empty list would throw
            // IndexOutOfBoundsException. Slots 14 to 21, 23, 24 and 26 stay null.
            ArrayList<Object> row = new ArrayList<>(Arrays.asList(new Object[31]));
            row.set(0, sco.getID());
            row.set(1, sco.getCustomerNumber());
            row.set(2, sco.getCustomerName());
            row.set(3, sco.getDepartmentNumber());
            row.set(4, sco.getDepartmentDescription());
            row.set(5, sco.getDpointNumber());
            row.set(6, sco.getDpointDescription());
            row.set(7, res.getString(StockCountOrder.STATUS_KEYS[sco.getStatus()]));
            row.set(8, sco.getTime());
            row.set(9, sco.isPackOnCountDay());
            row.set(10, sco.getMobileDeviceCode());
            row.set(11, sco.getOrderDeadline());
            // PDA_NONE gives null in column 12 and an empty string in column 13; any other code
            // gives the translated text in both.
            String pdaStatus = sco.getPdaStatus() == StockCountOrder.PDA_NONE ? null : res.getString(StockCountOrder.PDA_STATUS_KEYS[sco.getPdaStatus()]);
            row.set(12, pdaStatus);
            row.set(13, pdaStatus == null ? "" : pdaStatus);
            row.set(22, res.getString(sco.isSoilCount() ? "SoilCount" : "StockCount"));
            row.set(25, sco.getPhoneNumber());
            // Any non-zero skip code becomes true.
            row.set(27, sco.getSkippedOrder() != 0);
            row.set(28, sco.getDpointID());
            row.set(29, sco.getCustomerID());
            row.set(30, sco.getStatus());
            rows.add(row);
        }
        // Tells listening tables that the whole row set changed, not single rows.
        fireTableDataChanged();
    }

    @Override
    public Object getObjectAt(int row)
    {
        // Returns the row list itself, not the StockCountOrder; callers read its slots, e.g. slot
        // 0 for the id.
        return rows.get(row);
    }

    @Override
    public int getRowCount()
    {
        return rows.size();
    }

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        return rows.get(row).get(column);
    }

    /**
     * The status column is filtered on the field STATUS.
     */
    @Override
    public String getFieldName(int column)
    {
        return column == 7 ? "STATUS" : null;
    }

    /**
     * The status texts, each passing its status code.
     */
    @Override
    public Map<String, String> getFieldValues(int column)
    {
        // A LinkedHashMap keeps the STATUS_KEYS order, and the column argument is not consulted.
        // With three keys, the map holds the text of key 0 to "0", key 1 to "1" and key 2 to "2".
        // Two keys translating to the same text would leave a single entry.
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 0; i < StockCountOrder.STATUS_KEYS.length; i++)
        {
            values.put(res.getString(StockCountOrder.STATUS_KEYS[i]), String.valueOf(i));
        }
        return values;
    }
}
