/*
 * Builds a list screen in a fixed constructor order: access level, model, header, buttons,
 * toolbar, extra panel, columns, table, layout. Double-clicking a row or pressing Modify opens the
 * selected row's object in a subclass dialog, in view or modify mode depending on readOnly and the
 * access level. Filter adds a condition to lastSelectionCriteria and Clear Filter empties it; both
 * reload through populateLastSelectionCriteria, which calls getCollection and hands the result to
 * the model. refreshToolbar keeps the Modify and Clear Filter buttons in step with the selection
 * and the conditions.
 */
package obvatia.swing;

import obvatia.bl.PersistentObject;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.IndexValidator;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A list screen: header, toolbar, extra tool panel and a table filled by getCollection with the
 * last selection criteria. The subclass builds its parts in the order of the constructor.
 */
public abstract class JABSTablePanel extends JPanel
{
    protected JABSTable table;
    protected IABSTableModel tableModel;
    protected JPanel headerPanel;
    protected JPanel addToolPanel;
    protected JABSButton btnRefresh;
    protected JABSButton btnModify;
    protected JABSButton btnFilter;
    protected JABSButton btnClearFilter;
    private final boolean readOnly;
    /**
     * Starts at 1, so if the profile lookup below fails, the screen stays at a non-zero level and
     * rows open in view mode.
     */
    private int accessLevel = 1;
    private String title;
    /**
     * Collects every filter condition until Clear Filter empties it; each reload uses it, so the
     * conditions hold across refreshes.
     */
    private final SelectionCriteria lastSelectionCriteria = new SelectionCriteria();
    private final ABSResourceBundle resFramework = ABSResourceBundle.getBundle("Buttons_Res");

    /**
     * The abstract hooks run from this constructor, before the subclass's own field initializers,
     * so they must not rely on subclass fields set in declarations.
     */
    public JABSTablePanel(boolean readOnly, int functionID)
    {
        this.readOnly = readOnly;
        try
        {
            accessLevel = ProxyAppServer.getInstance().getSysUserProfile().getAccessLevel(functionID);
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        }
        // Created first because the column loop, the filter and the header lookups below all read
        // tableModel.
        tableModel = initTableModel();
        createHeaderPanel();
        // Must run before the toolbar lines below, which add btnModify, btnFilter and
        // btnClearFilter.
        createActionsAndButtons();
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        // Special buttons come first, to the left of Modify, Filter and Clear Filter; each element
        // is cast to JComponent.
        for (Object button : getButtonsToolBarSpecial())
        {
            toolBar.add((JComponent) button);
        }
        toolBar.add(btnModify);
        toolBar.add(btnFilter);
        toolBar.add(btnClearFilter);
        createAddToolPanel();

        TableColumnModel columnModel = initTableColumnModel();
        // Model columns the column model lacks are appended at width 100 when isColumnSuposeToShow
        // allows. For example, a four-column model with columns 0 and 2 in the column model gets 1
        // and 3 added, if the model names them.
        ArrayList<Integer> shown = new ArrayList<>();
        Collections.list(columnModel.getColumns()).forEach(c -> shown.add(c.getModelIndex()));
        for (int col = 0; col < tableModel.getColumnCount(); col++)
        {
            if (!shown.contains(col) && isColumnSuposeToShow(col))
            {
                columnModel.addColumn(new TableColumn(col, 100));
            }
        }
        // Every header, including those from initTableColumnModel, is replaced by the model's
        // column name.
        Collections.list(columnModel.getColumns()).forEach(c -> c.setHeaderValue(tableModel.getColumnName(c.getModelIndex())));
        table = new JABSTable(tableModel, columnModel);
        configureTable();
        table.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                int row = table.rowAtPoint(e.getPoint());
                IndexValidator validator = table.getIndexValidator();
                // Opens only on a double click that hits a row, and only if there is no validator
                // or it accepts the row's model index, which is converted because sorting reorders
                // rows.
                if (e.getClickCount() == 2 && row >= 0 && (validator == null || validator.validate(table.convertViewRowToModelRow(row))))
                {
                    actionModify();
                }
            }
        });

        JPanel north = new JPanel();
        north.setLayout(new BoxLayout(north, BoxLayout.Y_AXIS));
        north.add(headerPanel);
        north.add(toolBar);
        // createAddToolPanel may leave the extra panel null, in which case it is left out.
        if (addToolPanel != null)
        {
            north.add(addToolPanel);
        }
        setLayout(new BorderLayout());
        add(north, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        // At build time no row is selected and no conditions exist, so Modify and Clear Filter
        // start disabled.
        refreshToolbar();
    }

    protected abstract IABSTableModel initTableModel();

    protected abstract void createHeaderPanel();

    protected abstract ArrayList getButtonsToolBarSpecial();

    protected abstract void createAddToolPanel();

    protected abstract TableColumnModel initTableColumnModel();

    protected abstract void configureTable();

    public abstract Collection<?> getCollection(SelectionCriteria sc) throws Exception;

    public abstract PersistentObject mapToPersistentObject(Object o);

    protected abstract DataEntryFormIC createDataEntryDialog() throws Exception;

    public abstract void deleteRecord(long id) throws Exception;

    /**
     * Makes the Modify button, which opens the selected row, and the Filter buttons.
     */
    protected void createActionsAndButtons()
    {
        btnModify = new JABSButton(true);
        btnModify.addActionListener(e -> actionModify());
        btnFilter = new JABSButton(true);
        btnFilter.setText(resFramework.getString("btnFilter_Text"));
        btnFilter.addActionListener(e -> actionFilter());
        btnClearFilter = new JABSButton(true);
        btnClearFilter.setText(resFramework.getString("btnClearFilter_Text"));
        btnClearFilter.addActionListener(e -> {
            // Removes all conditions at once and then reloads the full, unfiltered list.
            lastSelectionCriteria.clearConditions();
            populateLastSelectionCriteria();
        });
    }

    private void actionModify()
    {
        try
        {
            // For example, accessLevel 1, or any readOnly screen, gives VIEW_MODE; only a writable
            // screen at level 0 gets MODIFY_MODE.
            openDialog(readOnly || accessLevel != 0 ? DataEntryFormIC.VIEW_MODE : DataEntryFormIC.MODIFY_MODE);
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Asks for a condition on a column whose field can be filtered and reloads the grid with it.
     */
    private void actionFilter()
    {
        JComboBox<String> cbColumn = new JComboBox<>();
        // Lists only columns that have a field name; columns maps each combo index back to its
        // model column, since skipped columns shift the indices.
        ArrayList<Integer> columns = new ArrayList<>();
        for (int col = 0; col < tableModel.getColumnCount(); col++)
        {
            if (tableModel.getFieldName(col) != null)
            {
                columns.add(col);
                cbColumn.addItem(tableModel.getColumnName(col));
            }
        }
        JComboBox<String> cbOperator = new JComboBox<>(new String[] {"=", "<>"});
        JComboBox<String> cbValue = new JComboBox<>();
        // Registered before the first selection below, so choosing column 0 fills the value list,
        // and every later column change refills it.
        cbColumn.addActionListener(e -> {
            cbValue.removeAllItems();
            tableModel.getFieldValues(columns.get(cbColumn.getSelectedIndex())).keySet().forEach(cbValue::addItem);
        });
        // With no filterable column, no dialog is shown.
        if (columns.isEmpty())
        {
            return;
        }
        cbColumn.setSelectedIndex(0);
        JPanel panel = new JPanel(new GridLayout(3, 1));
        panel.add(cbColumn);
        panel.add(cbOperator);
        panel.add(cbValue);
        // Pressing OK on a column that offers no values adds no condition.
        if (JOptionPane.showConfirmDialog(this, panel, resFramework.getString("btnFilter_Text"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION && cbValue.getSelectedItem() != null)
        {
            int col = columns.get(cbColumn.getSelectedIndex());
            Map<String, String> values = tableModel.getFieldValues(col);
            int operator = cbOperator.getSelectedIndex() == 0 ? SelectionCriteria.EQUAL : SelectionCriteria.NOT_EQUAL;
            // Stores the value mapped from the shown text, not the text itself, and adds it to any
            // earlier conditions.
            lastSelectionCriteria.addCondition(tableModel.getFieldName(col), operator, values.get((String) cbValue.getSelectedItem()));
            populateLastSelectionCriteria();
        }
    }

    /**
     * Opens the selected row's object in the data entry dialog.
     */
    protected void openDialog(int mode) throws Exception
    {
        // getSelectedRow is a view index and is converted to a model index below.
        int row = table.getSelectedRow();
        if (row < 0)
        {
            return;
        }
        DataEntryFormIC dialog = createDataEntryDialog();
        dialog.setMode(mode);
        dialog.setPersistentObject(mapToPersistentObject(tableModel.getObjectAt(table.convertViewRowToModelRow(row))));
        dialog.showDialog();
    }

    /**
     * Reloads the grid from getCollection with a copy of the last selection criteria.
     */
    public void populateLastSelectionCriteria()
    {
        // Off the event thread, this reschedules itself there and returns at once, so the reload
        // happens later.
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(this::populateLastSelectionCriteria);
            return;
        }
        try
        {
            tableModel.setData(getCollection((SelectionCriteria) lastSelectionCriteria.makeCopy()));
        }
        catch (Exception e)
        {
            // On failure the model keeps its old rows, but the toolbar is still refreshed.
            ExceptionHandler.handle(e);
        }
        refreshToolbar();
    }

    public void actionRefreshGrid()
    {
        populateLastSelectionCriteria();
    }

    protected void refreshToolbar()
    {
        // Modify is enabled only when exactly one row is selected.
        btnModify.setEnabled(table.getSelectedRowCount() == 1);
        btnClearFilter.setEnabled(lastSelectionCriteria.getNoConditions() > 0);
    }

    /**
     * Whether a model column beyond the column model's is shown: whether the model names it.
     */
    public boolean isColumnSuposeToShow(int column)
    {
        // A column the model leaves unnamed is not added.
        return tableModel.getColumnName(column) != null;
    }

    /**
     * Asked before the screen closes; true when it may close.
     */
    public boolean actionDestroy(boolean poolJPO)
    {
        // The default never blocks closing.
        return true;
    }

    /**
     * 0 is full access, 1 read only.
     */
    public int getAccessLevel() { return accessLevel; }

    public JABSTable getTable() { return table; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public Frame getParentFrame()
    {
        return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
    }
}
