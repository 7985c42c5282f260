/*
 * Lists stock count orders for the date chosen in the header as a Swing table panel and lets the
 * user act on the selected rows. getCollection merges several server queries, one per selected
 * filter checkbox, then drops skipped orders and applies status filters in memory. Every checkbox,
 * the date field, the refresh button and an optional timer reload through
 * populateLastSelectionCriteria. Each selection change runs refreshToolbar, which enables buttons
 * from values read by position out of the selected model rows, such as 7 for the status text and
 * 29 for the customer ID. Packing note generation runs on a MyThread that reads the selection on
 * the event thread, calls the server with a progress dialog's callback object, and prints the
 * produced notes when the dialog reports completion. Settings read from the application server
 * decide which buttons, checkboxes and columns exist, so the code that uses them checks the same
 * settings first.
 */
package obvatia.forms.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.Language;
import obvatia.bl.delivery.InternetOrder;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteVO;
import obvatia.bl.delivery.StockCountOrder;
import obvatia.callback.CallbackObject;
import obvatia.callback.CallbackThread;
import obvatia.forms.scan.PrintContainerStickersForm;
import obvatia.models.delivery.StockCountOrderStatusTableModel;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTable;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JABSToastMessageDialog;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSProcessListener;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStyleProperties;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;
import obvatia.util.IndexValidator;
import obvatia.util.JGenerationProgress;
import obvatia.util.ProcessCancelledException;
import obvatia.util.SelectionCriteria;
import obvatia.util.SelectionCriteria.ConditionObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Shows Stock Count Order Status
 */
public class StockCountOrderStatusTable extends JABSTablePanel implements ActionListener, ListSelectionListener
{
    /**
     * Assigned only in createHeaderPanel from StockCountOrderStatus_Res; it also supplies the
     * translated status texts that the renderer and refreshToolbar compare against status cells.
     */
    private transient ABSResourceBundle res;
    /**
     * Loaded lazily in createActionsAndButtons, only for the Details button texts.
     */
    private transient ABSResourceBundle resButtons;
    /**
     * Date whose orders are shown; a null SQL date makes getCollection return an empty list and
     * makes actionRequestOrder do nothing.
     */
    private JABSDateField dfDate;
    /**
     * Filter checkboxes; each one selects a server query in getCollection. cbSoiled exists only
     * when ssOrderStatusShowSoiled is true.
     */
    private JABSCheckBox cbShowExpected, cbShowReceived, cbShowReceivedNotExpected, cbShowReceivedWrongDay, cbSoiled;
    /**
     * Minutes between automatic reloads; 0, or a failed read, means no timer is created.
     */
    private int settingOrderStatusRefresh;
    /**
     * Repeating reload timer, created only for a positive refresh setting and stopped in
     * actionDestroy.
     */
    private Timer timer;
    /**
     * Optional toolbar buttons; each is created in getButtonsToolBarSpecial only under its setting
     * or module condition and stays null otherwise, so refreshToolbar repeats that condition
     * before touching it.
     */
    private JABSButton btnGenerate, btnCopyPhoneNumber, btnRequestOrder, btnExtendOrderingDeadline, btnSkippedOrder;
    /**
     * At most one generation date dialog is kept; opening a new one disposes the previous one.
     */
    ChooseGenerationDeliveryDateDialog dateDialog;
    ExtendOrderDeadlineDialog extendOrderDeadlineDialog;

    /**
     * Server setting passed unchanged to generatePackingNotes; it stays -1 if the read fails.
     */
    private int ssRestrictGeneratePN = -1;
    /**
     * Decides in splitPackingNotesList whether notes can print on the optimized load document.
     */
    private boolean hasLoadOptimizer;
    /**
     * Set in getButtonsToolBarSpecial; when true no Generate button exists, and refreshToolbar
     * leaves it alone.
     */
    private boolean hasScrutiny;
    private boolean hasPDAPERLInterfaceModule;
    /**
     * Export directory in which actionRequestOrder looks for and deletes the pending request file.
     */
    private String expDirPDA;
    
    private JABSButton btnReset;
    
    /**
     * Set in initTableModel; when true, a soiled checkbox is built and rows whose column 22 holds
     * the SoilCount text are kept from the single-row actions.
     */
    private boolean ssOrderStatusShowSoiled;
    /**
     * When 1, the copy-phone button exists and refreshToolbar manages it.
     */
    private int ssReplenishmentCompulsory;
    /**
     * A positive grace time, or the value 2 in ssAllowWebOrderPastDeadline, makes the
     * extend-deadline button exist.
     */
    private int ssWebOrderGraceTime;
    private int ssAllowWebOrderPastDeadline;
    
    /**
     * When 1, the skip-orders button and the show-skipped checkbox exist, and rows flagged as
     * skipped in column 27 cannot be extended or skipped again.
     */
    private int ssStockCountSkipOrder;
    
    private JABSCheckBox cbShowSkippedOrders;

    /**
     * Reads the refresh and generation settings, starts the optional timer, links selection
     * changes to toolbar refresh and performs the first load. A failing read is handled, and only
     * the values from that read onward in the same try block keep their defaults.
     */
    public StockCountOrderStatusTable(Frame frame)
    {
        super(true, 114);

        // res is assigned only in createHeaderPanel, so that method must have run before this line
        // or getString fails with a NullPointerException.
        setTitle(res.getString("titleStock_Count_Order"));
        settingOrderStatusRefresh = 0;
        try
        {
            // If this read throws, RESTRICTGENERATEPN is not read either, leaving
            // ssRestrictGeneratePN at -1 and the refresh interval at 0.
            settingOrderStatusRefresh = ProxyAppServer.getInstance().getIntegerSettingValue("ORDERSTATUSREFRESH");
            ssRestrictGeneratePN = ProxyAppServer.getInstance().getIntegerSettingValue("RESTRICTGENERATEPN");

        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        }
        hasLoadOptimizer = ProxyAppServer.getInstance().hasModule("LOADOPTIMIZER");
        if (settingOrderStatusRefresh > 0)
        {
            // The setting is in minutes: a value of 5 gives 60000 * 5 = 300000 ms. Ticks arrive in
            // actionPerformed, and a Swing Timer repeats by default.
            timer = new Timer(60000 * settingOrderStatusRefresh, this);
            timer.start();
        }

        try
        {
            expDirPDA = ProxyAppServer.getInstance().getStringSettingValue("EXPDIRPDA");

        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        }

        // cbSoiled is non-null only if createAddToolPanel built it under ssOrderStatusShowSoiled,
        // so soiled counts start out shown in that case.
        if (cbSoiled != null)
        {
            cbSoiled.setSelected(true);
        }
        
        try
        {
            // These settings are also read in initTableModel and getButtonsToolBarSpecial; the
            // field keeps whichever read succeeded last.
            ssWebOrderGraceTime = ProxyAppServer.getInstance().getIntegerSettingValue("WEBORDERGRACETIME");
            ssAllowWebOrderPastDeadline = ProxyAppServer.getInstance().getIntegerSettingValue("ALLOWWEBORDERPASTDEADLINE");
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        }
        try
        {
            ssStockCountSkipOrder = ProxyAppServer.getInstance().getIntegerSettingValue("STOCKCOUNTSKIPORDER");
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        }
        // Every selection change reaches refreshToolbar through valueChanged.
        table.getSelectionModel().addListSelectionListener(this);
        // First load of the grid for the header date.
        populateLastSelectionCriteria();
        // Several rows may be selected; generate, skip and extend act on all of them, while the
        // other row actions need or use a single row.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Only timer ticks are handled here; buttons and checkboxes have their own listeners.
        if (e.getSource() == timer)
        {
            populateLastSelectionCriteria();
        }
    }

    @Override
    public boolean actionDestroy(boolean poolJPO)
    {
        // The date dialog is disposed whatever super.actionDestroy decides.
        if (dateDialog != null)
        {
            dateDialog.dispose();
            dateDialog = null;
        }

        // The timer is stopped only when the base class accepts the destroy; on false the panel
        // stays alive and keeps reloading.
        if (super.actionDestroy(poolJPO))
        {
            if (timer != null)
            {
                timer.removeActionListener(this);
                timer.stop();
                timer = null;
            }

            return true;
        }

        return false;
    }

    @Override
    public void deleteRecord(long id) throws Exception
    {
    }

    @Override
    protected ArrayList getButtonsToolBarSpecial()
    {
        hasScrutiny = ProxyAppServer.getInstance().hasModule("SCRUTINY");
        hasPDAPERLInterfaceModule = ProxyAppServer.getInstance().hasModule("PDAPERLINTERFACE");

        ArrayList listToolBar = new ArrayList();
        btnRefresh = new JABSButton(true);
        btnRefresh.setText(res.getString("btnRefresh_Text"));
        btnRefresh.setToolTipText(res.getString("btnRefresh_ToolTipText"));
        btnRefresh.setTABTraverseable(false);
        btnRefresh.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/RefreshGrid.gif"));
        AbstractAction refreshAction = new AbstractAction("refresh")
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                populateLastSelectionCriteria();
            }
        };

        // F5, on key release, anywhere in the focused window fires the action named refresh; the
        // action map entry under the same name binds it to refreshAction.
        btnRefresh.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true), "refresh");
        btnRefresh.getActionMap().put(refreshAction.getValue(Action.NAME), refreshAction);
        // Mouse clicks use this listener rather than refreshAction.
        btnRefresh.addActionListener(e -> populateLastSelectionCriteria());
        listToolBar.add(btnRefresh);
        
        btnReset = new JABSButton(true);
        btnReset.setText(res.getString("btnReset_Text"));
        btnReset.setToolTipText(res.getString("btnReset_ToolTipText"));
        btnReset.setTABTraverseable(false);
        btnReset.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Reverse.gif"));
        AbstractAction resetAction = new AbstractAction("reset")
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                actionReset();
            }
        };
        
        // Reset gets no key binding; its action object serves only as the click listener.
        btnReset.addActionListener(resetAction);
        listToolBar.add(btnReset);
        
        // Generate exists only without the SCRUTINY module; refreshToolbar tests hasScrutiny the
        // same way before using btnGenerate.
        if (!hasScrutiny)
        {
            btnGenerate = new JABSButton(true);
            btnGenerate.setText(res.getString("btnGenerate_Text"));
            btnGenerate.setToolTipText(res.getString("btnGenerate_ToolTipText"));
            btnGenerate.setTABTraverseable(false);
            btnGenerate.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/generatepackingnote.gif"));
            AbstractAction generateAction = new AbstractAction("generate")
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    actionGeneratePackingNotes();
                }
            };

            // F8 on key release fires generation in the same way F5 fires refresh.
            btnGenerate.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0, true), "generate");
            btnGenerate.getActionMap().put(generateAction.getValue(Action.NAME), generateAction);
            btnGenerate.addActionListener(l -> actionGeneratePackingNotes());
            listToolBar.add(btnGenerate);
        }
        
        try
        {
            // Read again here; if a read throws, that value and those after it keep what
            // initTableModel or the constructor stored for the checks below.
            ssWebOrderGraceTime = ProxyAppServer.getInstance().getIntegerSettingValue("WEBORDERGRACETIME");
            ssAllowWebOrderPastDeadline = ProxyAppServer.getInstance().getIntegerSettingValue("ALLOWWEBORDERPASTDEADLINE");
            ssStockCountSkipOrder = ProxyAppServer.getInstance().getIntegerSettingValue("STOCKCOUNTSKIPORDER");
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        }

        // The copy-phone button exists only when replenishment is compulsory; refreshToolbar sets
        // its tooltip to the selected phone number.
        if (ssReplenishmentCompulsory == 1)
        {
            btnCopyPhoneNumber = new JABSButton(true);
            btnCopyPhoneNumber.setText(res.getString("btnCopyPhoneNumber"));
            btnCopyPhoneNumber.setToolTipText(res.getString("btnCopyPhoneNumber"));
            btnCopyPhoneNumber.setTABTraverseable(false);

            btnCopyPhoneNumber.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/phone.gif"));

            AbstractAction copyPhoneAction = new AbstractAction("copyPhone")
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    actionCopyPhoneNumber();
                }
            };

            btnCopyPhoneNumber.getActionMap().put(copyPhoneAction.getValue(Action.NAME), copyPhoneAction);
            btnCopyPhoneNumber.addActionListener(l -> actionCopyPhoneNumber());
            listToolBar.add(btnCopyPhoneNumber);
        }
        // Same condition as the extend-deadline block in refreshToolbar.
        if (ssWebOrderGraceTime > 0 || ssAllowWebOrderPastDeadline == 2)
        {
            btnExtendOrderingDeadline = new JABSButton(true);
            btnExtendOrderingDeadline.setText(res.getString("btnExtendedOrderDeadline"));
            btnExtendOrderingDeadline.setToolTipText(res.getString("btnExtendedOrderDeadline"));
            btnExtendOrderingDeadline.setTABTraverseable(false);
            btnExtendOrderingDeadline.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/latepieces.gif"));
            AbstractAction extentOrderingDeadline = new AbstractAction("extentOrderingDeadline")
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    actionExtendOrderingDeadline();
                }
            };
            btnExtendOrderingDeadline.getActionMap().put(extentOrderingDeadline.getValue(Action.NAME), extentOrderingDeadline);
            btnExtendOrderingDeadline.addActionListener(e -> actionExtendOrderingDeadline());
            listToolBar.add(btnExtendOrderingDeadline);
        }
        
        // Paired with the show-skipped checkbox that createAddToolPanel builds under the same
        // setting.
        if (ssStockCountSkipOrder == 1)
        {
            btnSkippedOrder = new JABSButton(true);
            btnSkippedOrder.setText(res.getString("btnSkipOrders"));
            btnSkippedOrder.setToolTipText(res.getString("btnSkipOrders"));
            btnSkippedOrder.setTABTraverseable(false);
            btnSkippedOrder.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/close.gif"));
            AbstractAction skipOrders = new AbstractAction("skipOrders")
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    actionSkipOrders();
                }
            };
            btnSkippedOrder.getActionMap().put(skipOrders.getValue(Action.NAME), skipOrders);
            btnSkippedOrder.addActionListener(e -> actionSkipOrders());
            listToolBar.add(btnSkippedOrder);
        }
        

        // Built only with the PDA PERL interface module; refreshToolbar enables it for a single
        // eligible row.
        if (hasPDAPERLInterfaceModule)
        {
            btnRequestOrder = new JABSButton(true);
            btnRequestOrder.setText(res.getString("btnRequestOrder_Text"));
            btnRequestOrder.setToolTipText(res.getString("btnRequestOrder_Text"));
            btnRequestOrder.setTABTraverseable(false);

            btnRequestOrder.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Convert.gif"));
            btnRequestOrder.addActionListener(l -> actionRequestOrder());
            listToolBar.add(btnRequestOrder);
        }

        return listToolBar;
    }

    @Override
    protected void createAddToolPanel()
    {
        addToolPanel = new JPanel();
        cbShowExpected = new JABSCheckBox();
        cbShowExpected.setText(res.getString("cbShowExpected_Text"));
        cbShowExpected.addActionListener(l -> populateLastSelectionCriteria());
        // Not focusable, so the checkbox is kept out of keyboard focus traversal.
        cbShowExpected.setFocusable(false);

        cbShowReceived = new JABSCheckBox();
        cbShowReceived.setText(res.getString("cbShowReceived_Text"));
        cbShowReceived.addActionListener(l -> populateLastSelectionCriteria());
        cbShowReceived.setSelected(true);
        cbShowReceived.setFocusable(false);

        cbShowReceivedNotExpected = new JABSCheckBox();
        cbShowReceivedNotExpected.setText(res.getString("cbShowReceivedNotExpected_Text"));
        cbShowReceivedNotExpected.addActionListener(l -> populateLastSelectionCriteria());
        cbShowReceivedNotExpected.setFocusable(false);

        cbShowReceivedWrongDay = new JABSCheckBox();
        cbShowReceivedWrongDay.setText(res.getString("cbShowReceivedWrongDay_Text"));
        cbShowReceivedWrongDay.addActionListener(l -> populateLastSelectionCriteria());
        cbShowReceivedWrongDay.setFocusable(false);

        // cbSoiled is created only under this setting; getCollection and the panel add below check
        // the same flag before using it.
        if (ssOrderStatusShowSoiled)
        {
            cbSoiled = new JABSCheckBox();
            cbSoiled.setText(res.getString("cbShowSoiledCounts_Text"));
            cbSoiled.addActionListener(l -> populateLastSelectionCriteria());
            cbSoiled.setFocusable(false);
        }
        
        // Show skipped starts selected, so skipped orders are listed until the user unchecks it.
        if (ssStockCountSkipOrder == 1)
        {
            cbShowSkippedOrders = new JABSCheckBox();
            cbShowSkippedOrders.setText(res.getString("cbShowSkippedOrders"));
            cbShowSkippedOrders.addActionListener(l -> populateLastSelectionCriteria());
            cbShowSkippedOrders.setFocusable(false);
            cbShowSkippedOrders.setSelected(true);          
        }


        addToolPanel.add(cbShowExpected);
        addToolPanel.add(cbShowReceived);
        addToolPanel.add(cbShowReceivedNotExpected);
        addToolPanel.add(cbShowReceivedWrongDay);
        if (ssOrderStatusShowSoiled)
        {
            addToolPanel.add(cbSoiled);
        }

        if (ssStockCountSkipOrder == 1)
        {
            addToolPanel.add(cbShowSkippedOrders);
        }
    }
    
    @Override
    public Collection<?> getCollection(SelectionCriteria sc) throws Exception
    {
        // Without a date nothing is queried.
        if (dfDate.getSQLDate() == null) 
        {
            return Collections.emptyList();
        }
        List<StockCountOrder> data = new ArrayList<>();
        List<ConditionObject> statusFilters;

        // Status conditions are taken out of sc before any copy is made, so no server query sees
        // them; when sc has no conditions the status filter list is empty and every row passes.
        if (sc != null && sc.getNoConditions() > 0)
        {
            statusFilters = sc.getConditionsForField("STATUS");
            if (!statusFilters.isEmpty())
            {
                // Filters on the status column are removed from the selection criteria
                // and applied in memory, because the status is calculated by the query
                statusFilters.forEach(co -> sc.removeCondition(co));
            }
        }
        else
        {
            statusFilters = new ArrayList<>();
        }
        
        // With the PDA PERL module and Expected shown, the list is replaced by the PDA orders
        // first, and the expected orders are appended to it below.
        if (hasPDAPERLInterfaceModule && cbShowExpected.isSelected())
        {
            data = ProxyAppServer.getInstance().getStockCountingMgr().getPDAPERLStockCountOrders((SelectionCriteria) sc.makeCopy(), ABSUtil.fromDateToLong(dfDate.getSQLDate()));
        }
        if (cbShowExpected.isSelected())
        {
            data.addAll(ProxyAppServer.getInstance().getStockCountingMgr().getExpectedStockCountOrders((SelectionCriteria) sc.makeCopy(), ABSUtil.fromDateToLong(dfDate.getSQLDate())));
        }
        // Received and Received-not-expected share one server call with a different last flag.
        // With only Received checked, the call gets true; once Received-not-expected is checked,
        // the call gets false and the true call is skipped, even if Received is also checked.
        if (cbShowReceived.isSelected() && !cbShowReceivedNotExpected.isSelected())
        {
            data.addAll(ProxyAppServer.getInstance().getStockCountingMgr().getReceivedAndNotExpectedStockCountOrders((SelectionCriteria) sc.makeCopy(), ABSUtil.fromDateToLong(dfDate.getSQLDate()), true));
        }
        if (cbShowReceivedNotExpected.isSelected())
        {
            data.addAll(ProxyAppServer.getInstance().getStockCountingMgr().getReceivedAndNotExpectedStockCountOrders((SelectionCriteria) sc.makeCopy(), ABSUtil.fromDateToLong(dfDate.getSQLDate()), false));
        }
        if (cbShowReceivedWrongDay.isSelected())
        {
            data.addAll(ProxyAppServer.getInstance().getStockCountingMgr().getReceivedWrongDay((SelectionCriteria) sc.makeCopy(), ABSUtil.fromDateToLong(dfDate.getSQLDate())));
        }
        if (ssOrderStatusShowSoiled && cbSoiled.isSelected())
        {
            data.addAll(ProxyAppServer.getInstance().getStockCountingMgr().getSoiledCounts((SelectionCriteria) sc.makeCopy(), ABSUtil.fromDateToLong(dfDate.getSQLDate())));
        }
        
        // With the skip feature on and Show skipped unchecked, rows whose skipped-order value is
        // not 0 are dropped before status filtering.
        if (ssStockCountSkipOrder == 1 && !cbShowSkippedOrders.isSelected())
        {
            data = data.stream().filter(sco -> sco.getSkippedOrder() == 0).collect(Collectors.toCollection(ArrayList::new));
        }

        // Apply the status filters in memory
        data = data.stream().filter(sco-> matchesStatusGridFilters(sco, statusFilters)).collect(Collectors.toList());

        return data;
    }

    /**
     * A row is kept only if it meets every status condition; an empty condition list keeps all
     * rows.
     */
    private boolean matchesStatusGridFilters(StockCountOrder sco, List<ConditionObject> statusFilters)
    {
        for (ConditionObject co : statusFilters)
        {
            if (!statusMatchesFilter(co, sco))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the row's numeric status with the condition value parsed as an int; a non-numeric
     * value throws NumberFormatException, which propagates out of getCollection. EQUAL and codes
     * 4, 5, 7, 8, 11, 12, 15 and 16 test equality, NOT_EQUAL tests inequality, codes 3, 6 and 14
     * keep every row, and 13 or any other code keeps none. For example, value "2" with EQUAL keeps
     * a row of status 2 and drops one of status 3.
     */
    private boolean statusMatchesFilter(ConditionObject co, StockCountOrder sco)
    {
        int filterValue = Integer.parseInt((String)co.value);
        int status = sco.getStatus();

        // relOperator codes of the selection criteria
        switch (co.relOperator)
        {
            case SelectionCriteria.EQUAL:
            case 4:
            case 5:
            case 7:
            case 8:
            case 11:
            case 12:
            case 15:
            case 16:
                return status == filterValue;

            case SelectionCriteria.NOT_EQUAL:
                return status != filterValue;

            case 3:
            case 6:
                return true;

            case 13:
                return false;

            case 14:
                return true;

            default:
                return false;
        }
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception
    {
        // The details dialog works on the panel's table model and is given access level 1.
        return new StockCountOrderDetailsDialog(1, this.tableModel);
    }

    @Override
    protected IABSTableModel initTableModel()
    {
        hasPDAPERLInterfaceModule = ProxyAppServer.getInstance().hasModule("PDAPERLINTERFACE");
        ssOrderStatusShowSoiled = ProxyAppServer.getInstance().getBooleanSettingValue("ORDERSTATUSSHOWSOILED");
        ssReplenishmentCompulsory = ProxyAppServer.getInstance().getIntegerSettingValue("REPLENISHMENTCOMPULSORY");
        ssWebOrderGraceTime = ProxyAppServer.getInstance().getIntegerSettingValue("WEBORDERGRACETIME");
        ssAllowWebOrderPastDeadline = ProxyAppServer.getInstance().getIntegerSettingValue("ALLOWWEBORDERPASTDEADLINE");
        ssStockCountSkipOrder = ProxyAppServer.getInstance().getIntegerSettingValue("STOCKCOUNTSKIPORDER");
        return new StockCountOrderStatusTableModel(hasPDAPERLInterfaceModule, ssOrderStatusShowSoiled,
                ssReplenishmentCompulsory, ssWebOrderGraceTime, ssAllowWebOrderPastDeadline, ssStockCountSkipOrder);
    }

    @Override
    protected TableColumnModel initTableColumnModel()
    {
        // Only model columns 1, 2, 4, 6 and 7 get view columns, with widths 200, 150, 150, 80 and
        // 80; the other positions are still read from the row lists by index.
        TableColumnModel tcm = new DefaultTableColumnModel();
        TableColumn column = new TableColumn(1, 200);
        tcm.addColumn(column);

        column = new TableColumn(2, 150);
        tcm.addColumn(column);

        column = new TableColumn(4, 150);
        tcm.addColumn(column);

        column = new TableColumn(6, 80);
        tcm.addColumn(column);

        column = new TableColumn(7, 80);
        tcm.addColumn(column);

        return tcm;
    }

    @Override
    protected void configureTable()
    {
        // One renderer class serves columns 7, 11 and 12, and it picks its behaviour from the
        // model column index.
        table.setCellRenderer(7, new MyColorCellRenderer());
        // The validator defers to acceptLine for every index.
        table.setIndexValidator(new MyIndexValidator());
        table.setCellRenderer(11, new MyColorCellRenderer());
        table.setCellRenderer(12, new MyColorCellRenderer());
    }

    @Override
    protected void openDialog(int mode) throws Exception
    {
        // For a single selected row with a valid model index, acceptLine can stop the dialog from
        // opening; otherwise the base class opens it unchanged.
        int rowsNo = table.getSelectedRowCount();
        if (rowsNo == 1)
        {
            int row = table.getSelectedRow();
            int modelRow = table.convertViewRowToModelRow(row);
            if (modelRow >= 0)
            {
                if (!acceptLine())
                {
                    return;
                }
            }
        }
        super.openDialog(mode);
    }

    @Override
    protected void createActionsAndButtons()
    {
        super.createActionsAndButtons();

        // Button texts come from a second bundle, loaded on the first call only.
        if (resButtons == null)
        {
            resButtons = ABSResourceBundle.getBundle("Buttons_Res");
        }

        // The inherited Modify button is relabelled as Details with its own icon; setABSText is
        // applied only when toolbar text is enabled.
        btnModify.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/details.gif"));
        btnModify.setText(resButtons.getString("btnDetails_Text"));
        btnModify.setToolTipText(resButtons.getString("btnDetails_ToolTipText"));
        if (ABSSettings.isShowToolbarText())
        {
            btnModify.setABSText();
        }

    }

    /**
     * Each column gets its own instance, so the foreground and background set for one column's
     * cells do not carry into another column. The branch is chosen from the model column index, so
     * it stays correct after columns are moved.
     */
    private class MyColorCellRenderer extends DefaultTableCellRenderer
    {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
        {
            JABSTable absTable = (JABSTable) table;
            int column = absTable.convertColumnIndexToModel(col);
            // Starts from the current foreground, which stays unchanged for null values and for
            // other columns.
            Color color = getForeground();
            // Column 7 status colours: Expected red, Received or ReceivedLate green, anything else
            // blue.
            if (value != null && column == 7)
            {
                // Status cells hold translated text, so they are matched against bundle entries; a
                // value that is not a String would fail this cast.
                String status = (String) value;
                if (status.equals(res.getString("Expected")))
                {
                    color = ABSStyleProperties.NEW_RED_COLOR;
                }

                else if (status.equals(res.getString("Received")) || status.equals(res.getString("ReceivedLate")))
                {
                    color = ABSStyleProperties.NEW_GREEN_COLOR;
                }
                else
                {
                    color = Color.blue;
                }

                setForeground(color);
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            }
            else
            {
                // Column 12 maps New and any unmatched text to blue, PendingRequest to orange,
                // Expected to red and Received to green.
                if (value != null && column == 12)
                {
                    String status = (String) value;

                    if (status.equals(res.getString("New")))
                    {
                        color = Color.blue;
                    } else if (status.equals(res.getString("PendingRequest"))) {
                        color = Color.ORANGE;
                    } else if (status.equals(res.getString("Expected"))) {
                        color = ABSStyleProperties.NEW_RED_COLOR;
                    } else if (status.equals(res.getString("Received"))) {
                        color = ABSStyleProperties.NEW_GREEN_COLOR;                                               
                    } else {
                        color = Color.blue;
                    }

                    setForeground(color);

                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
                }
            }

            // Column 11 and all null values end up here. The background is reset on every call
            // because one renderer component paints every cell of its column, and text stays null,
            // meaning an empty cell, unless column 11 has a value.
            String text = null;
            Date today = new Date(System.currentTimeMillis());
            setBackground(table.getBackground());

            if (value != null && column == 11)
            {
                // The cell value is cast to Time and copied into a calendar to get its
                // milliseconds for the comparison below.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime((Time) value);

                try
                {
                    // A formatting failure shows an empty cell.
                    text = ABSUtil.getDefaultTimeFormat().format(value);
                } catch (Exception ex) {
                    text = "";
                }

                // Cells are coloured only when the header date is today: green when
                // compareTimestamps reports the current moment as before the cell's time, red
                // otherwise. For any other date the table background is kept.
                if (ABSUtil.compareSQLDates(dfDate.getDate(), today) == 0)
                {

                    if (ABSUtil.compareTimestamps(new Timestamp(System.currentTimeMillis()), new Timestamp(calendar.getTimeInMillis()), false) < 0)
                    {
                        setBackground(ABSStyleProperties.NEW_GREEN_COLOR);
                    } else {
                        setBackground(ABSStyleProperties.NEW_RED_COLOR);
                    }
                }
            }

            return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, col);
        }
    }

    @Override
    protected void createHeaderPanel()
    {
        res = ABSResourceBundle.getBundle("StockCountOrderStatus_Res");
        headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        JLabel lblShow = new JLabel();
        lblShow.setText(res.getString("lblShow_Text"));

        dfDate = new JABSDateField();

        dfDate.addPropertyChangeListener(evt -> {

            if ("selectedItem".equals(evt.getPropertyName()))
            {
                populateLastSelectionCriteria();
            }
        }
        );

        headerPanel.add(lblShow);
        headerPanel.add(dfDate);

    }

    /**
     * Replaces any open date dialog with a new one created with this panel, then gives it the
     * customers of the selected rows.
     */
    private void actionGeneratePackingNotes()
    {
        if (dateDialog != null)
        {
            dateDialog.dispose();
        }
        dateDialog = new ChooseGenerationDeliveryDateDialog(getParentFrame(), this, true);

        // The dialog is shown before the default date and the customers are set below.
        dateDialog.show();
        
        if (table.getSelectedRows().length == 1)
        {
            // Model rows are ArrayLists read by position; the view row is converted first because
            // view order and model order can differ.
            ArrayList row = (ArrayList) tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));
            // When column 9, pack on count day, is false, the default date becomes today plus one
            // day; column 29 supplies the only customer ID.
            if (!(Boolean) row.get(9))
            {                
                dateDialog.setDefaultDate(ABSUtil.getDatePlusDays(new Date(System.currentTimeMillis()),1));
            }
            long customerID = (Long) row.get(29);
            ArrayList customers = new ArrayList();
            customers.add(customerID);
            dateDialog.setCustomers(customers);
        }   
        // For several rows, customer IDs from column 29 are collected without duplicates; contains
        // compares Long values, so two rows of the same customer add one ID.
        if (table.getSelectedRows().length > 1)
        {            
            int[] selectedRows = table.getSelectedRows();
            ArrayList customers = new ArrayList();
            for (int i = 0; i < selectedRows.length; i++)
            {                
                ArrayList row = (ArrayList) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[i]));
                long customerID = (Long) row.get(29);
                if (!(customers.contains(customerID)))
                {
                    customers.add(customerID);
                }               
            }
            dateDialog.setCustomers(customers);
        }
    }
    /**
     * As with the date dialog, only one extend-deadline dialog is kept, and the previous one is
     * disposed first.
     */
    private void actionExtendOrderingDeadline()
    {
        if (extendOrderDeadlineDialog != null)
        {
            extendOrderDeadlineDialog.dispose();
        }
        extendOrderDeadlineDialog = new ExtendOrderDeadlineDialog(getParentFrame(), this);
        extendOrderDeadlineDialog.show();
    }

    /**
     * Marks the orders of all selected rows as skipped in one server call, then reloads. A
     * negative ID in column 0 means the row has no order yet, so one is generated for the header
     * date from the customer, department and distribution point numbers in columns 1, 3 and 5. IDs
     * are deduplicated before the call.
     */
    private void actionSkipOrders()
    {
        int[] selectedRows = table.getSelectedRows();
        ArrayList internetOrders = new ArrayList();

        for (int i = 0; i < selectedRows.length; i++)
        {
            ArrayList row = (ArrayList) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[i]));
            long internetOrderID = (Long) row.get(0);
            if (internetOrderID < 0)
            {
                long custNumber = (long) row.get(1);
                long depNumber = (long) row.get(3);
                long dpNumber = (long) row.get(5);

                try
                {
                    internetOrderID = ProxyAppServer.getInstance().getStockCountingMgr().generateInternetOrder(custNumber, depNumber, dpNumber, ABSUtil.fromDateToLong(dfDate.getSQLDate()));
                }
                catch (Exception ex)
                {
                    ExceptionHandler.handle(ex);
                    // A failed generation is handled and the row is left out, so a negative ID
                    // never reaches skipOrders.
                    continue;
                }
            }
            if (!internetOrders.contains(internetOrderID))
            {
                internetOrders.add(internetOrderID);
            }
        }
        
        try
        {
            ProxyAppServer.getInstance().getStockCountingMgr().skipOrders(internetOrders,-1);
        }
        catch (Exception ex)
        {
            ExceptionHandler.handle(ex);
        }
        // Reloads so the new skipped flags and any generated orders appear.
        populateLastSelectionCriteria();
    }

    /**
     * Copies the single selected row's phone number from column 25 to the system clipboard and
     * shows a toast 60 and 35 pixels away from the button's screen position; a null or empty
     * number does nothing.
     */
    private void actionCopyPhoneNumber()
    {
        if (table.getSelectedRows().length == 1)
        {
            ArrayList row = (ArrayList) tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));
            if (row.get(25) != null && !((String) row.get(25)).isEmpty())
            {
                String phoneNumber = (String) row.get(25);
                btnCopyPhoneNumber.setToolTipText(phoneNumber);
                StringSelection stringSelection = new StringSelection(phoneNumber);
                Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
                clpbrd.setContents(stringSelection, null);
                String toastMsg = res.getString("copyToClipboard") + ": " + phoneNumber;
                toastMessage(toastMsg, btnCopyPhoneNumber.getLocationOnScreen().x + 60, btnCopyPhoneNumber.getLocationOnScreen().y + 35);
            }
        }
    }

    /**
     * Only starts a MyThread with the chosen options, so it returns while generation continues in
     * the background. The MyThread constructor opens the progress dialog on the calling thread; an
     * exception there is shown in an error dialog and no thread starts.
     */
    public void generatePackingNotes(Date deliveryDate, boolean allDepartments, boolean printTransportArticles, int generatePackingNotesForRouteInProgress, String minPackingDepartmentCode, String maxPackingDepartmentCode, boolean generatePrePackingNotes, boolean bSpecificProductionDate, Date specificProductionDate, boolean bSpecificDeadline, Time specificDeadline, boolean isSplitByReference)
    {
        try
        {
            //create Threads
            new MyThread(deliveryDate, allDepartments, printTransportArticles, generatePackingNotesForRouteInProgress, minPackingDepartmentCode, maxPackingDepartmentCode, generatePrePackingNotes, bSpecificProductionDate, specificProductionDate, bSpecificDeadline, specificDeadline, isSplitByReference).start();
        }
        catch (Exception ex)
        {
            ExceptionHandler.handleWithDialog(ex, "Error");
        }
    }

    /**
     * Carries the options for one generation run. The constructor shows a progress dialog and
     * starts a CallbackThread bound to a callback object; run passes that object to the server,
     * and the dialog, with this thread as its process listener, triggers printing through
     * processFinished.
     */
    private class MyThread extends Thread implements ABSProcessListener
    {
        /**
         * This res shadows the panel's res inside MyThread, so every getString here, including the
         * error text in run, reads the packing note bundle.
         */
        ABSResourceBundle res = ABSResourceBundle.getBundle("GeneratePackingNote_Res");
        private JGenerationProgress progressDlg;
        /**
         * Ensures processFinished prints the notes at most once.
         */
        private boolean printed; 
        private Date deliveryDate;
        private boolean allDepartments;
        private boolean printTransportArticles;
        private int generatePackingNotesForRouteInProgress;
        private String minPackingDepartmentCode;
        private String maxPackingDepartmentCode;
        private boolean generatePrePackingNotes;
        private boolean bSpecificProductionDate, bSpecificDeadline;
        private Date specificProductionDate;
        private Time specificDeadline;
        private boolean isSplitByReference;

        MyThread(Date deliveryDate, boolean allDepartments, boolean printTransportArticles, int generatePackingNotesForRouteInProgress, String minPackingDepartmentCode, String maxPackingDepartmentCode, boolean generatePrePackingNotes, boolean bSpecificProductionDate, Date specificProductionDate, boolean bSpecificDeadline, Time specificDeadline, boolean isSplitByReference) throws java.rmi.RemoteException
        {
            this.deliveryDate = deliveryDate;
            this.allDepartments = allDepartments;
            this.minPackingDepartmentCode = minPackingDepartmentCode;
            this.maxPackingDepartmentCode = maxPackingDepartmentCode;
            this.printTransportArticles = printTransportArticles;
            this.generatePackingNotesForRouteInProgress = generatePackingNotesForRouteInProgress;
            this.generatePrePackingNotes = generatePrePackingNotes;
            this.bSpecificProductionDate = bSpecificProductionDate;
            this.bSpecificDeadline = bSpecificDeadline;
            this.specificProductionDate = specificProductionDate;
            this.specificDeadline = specificDeadline;
            this.isSplitByReference = isSplitByReference;

            //Create the dialog
            progressDlg = new JGenerationProgress(res.getString("titleGenerate_packing"), true, true);
            progressDlg.setSize(600, 300);
            progressDlg.setVisible(true);
            printed = false;
            progressDlg.addABSProcessListener(this);
            progressDlg.setCreateFinishedThread(true);
            // The callback object's name comes from this thread object's hash code.
            CallbackObject callbackObj = new CallbackObject("" + this.hashCode());
            progressDlg.setCallbackObject(callbackObj);
            CallbackThread callbackThread = new CallbackThread(progressDlg, callbackObj);
            callbackThread.start();
        }
        
        /**
         * Prints every note in the list with a single run of Packingnote.rpt. Each note number
         * becomes a ReportParam, the server stores these parameters and returns a run ID, and the
         * report is given that ID. Bulk put-up is not excluded, and the run is marked as not a
         * reprint.
         */
        private void printPackingNote(ArrayList all, Language language) throws Exception
        {
            ReportEngineNew reportEngine = new ReportEngineNew("Packingnote.rpt");
            ArrayList parameters = new ArrayList();
            ReportParam reportParam = null;
            Iterator it = all.iterator();
            while (it.hasNext())
            {
                PackingNoteVO pnVO = PackingNoteVO.extractVO(it.next());
                long pnNo = pnVO.getNoteNumber();
                reportParam = new ReportParam(pnNo);
                parameters.add(reportParam);
            }

            reportEngine.setParameter("{?PARAM_EXCLUDEBULKPUTUP}", "false");
            reportEngine.setParameter("{?REPRINT}", "false");

            long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr().createReportParams(parameters);
            reportEngine.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
            reportEngine.setParameter("{?PARAM_LANGUAGECODE}", language.getCode());
            PrintingEngineManager.getInstance().doPrintConfigured(reportEngine, null, 0, "StockCountOrderStatus", true, 0, ABSSettings.getWorkstationSettings());
        }

        /**
         * Same steps as printPackingNote, with OptimizedLoadPackingDoc.rpt as the report.
         */
        private void printOptimizedLoadPackingDocReport(ArrayList all, Language language) throws Exception
        {
            ReportEngineNew reportEngine = new ReportEngineNew("OptimizedLoadPackingDoc.rpt");
            ArrayList parameters = new ArrayList();
            ReportParam reportParam = null;
            Iterator it = all.iterator();
            while (it.hasNext())
            {
                PackingNoteVO pnVO = PackingNoteVO.extractVO(it.next());
                long pnNo = pnVO.getNoteNumber();
                reportParam = new ReportParam(pnNo);
                parameters.add(reportParam);
            }

            reportEngine.setParameter("{?PARAM_EXCLUDEBULKPUTUP}", "false");
            reportEngine.setParameter("{?REPRINT}", "false");

            long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr().createReportParams(parameters);
            reportEngine.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
            reportEngine.setParameter("{?PARAM_LANGUAGECODE}", language.getCode());
            PrintingEngineManager.getInstance().doPrintConfigured(reportEngine, null, 0, "StockCountOrderStatus", true, 0, ABSSettings.getWorkstationSettings());
        }

        //ABSProcessListener
        @Override
        public void processFinished()
        {
            // Prints only on the first completion that has at least one processed object, and
            // never for pre-packing notes; the dialog reference is cleared in every case.
            if (printed == false && progressDlg.getProcessedObjects().size() != 0)
            {
                printed = true;

                if (!generatePrePackingNotes) {

                    ArrayList packNotes = progressDlg.getProcessedObjects();
                    splitPackingNotesList(packNotes);

                }

            }
            progressDlg = null;

        }

        /**
         * With the load optimizer, notes flagged for the old report are moved out of packNotes by
         * the iterator into a second list; the remaining notes print on the optimized load
         * document and the moved ones on the packing note report. Without the optimizer, all notes
         * print on the packing note report.
         */
        private void splitPackingNotesList(ArrayList packNotes)
        {
            PackingNoteVO pnVO = null;
            Iterator it = packNotes.iterator();

            if (hasLoadOptimizer) {
                ArrayList packingNoteReportList = new ArrayList();
                while (it.hasNext())
                {
                    pnVO = PackingNoteVO.extractVO(it.next());
                    if (pnVO.isUseOldPackingNoteReport())
                    {
                        packingNoteReportList.add(pnVO);
                        it.remove();
                    }
                }
                //Print logic for notes
                printPackingNoteList(packNotes, true);
                //Print logic for old report packing note
                printPackingNoteList(packingNoteReportList, false);
            } else {
                printPackingNoteList(packNotes, false);
            }

        }

        /**
         * An empty list prints nothing. The print language is the user's language when it
         * translates descriptions, and the plant language otherwise, reloaded from the server by
         * ID. Any exception stops the rest of this list and is handled once.
         */
        private void printPackingNoteList(ArrayList packNotes, boolean useOptimizedLoadDoc)
        {
            try
            {
                if (packNotes.isEmpty()) {
                    return;
                }

                Language language = null;
                if (ABSSettings.getCurrentLanguage().isTranslateDescription())
                {
                    language = ABSSettings.getCurrentLanguage();
                }
                else
                {
                    language = ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage();
                }
                language = (Language) (ProxyAppServer.getInstance().getCustomerMgr().genericLoad(language.getID(), Language.class));
                // With transport articles, each note prints alone and is followed by container
                // stickers when its distribution point has a positive label count; otherwise a
                // single report covers all the notes.
                if (printTransportArticles)
                {
                    PackingNoteVO pnVO = null;
                    Iterator it = packNotes.iterator();
                    // One list is reused for every note and is cleared before it receives the next
                    // note.
                    ArrayList dummyList = new ArrayList();
                    while (it.hasNext())
                    {
                        dummyList.clear();

                        pnVO = PackingNoteVO.extractVO(it.next());

                        dummyList.add(pnVO);

                        if (useOptimizedLoadDoc)
                        {
                            printOptimizedLoadPackingDocReport(dummyList, language);
                        } else {
                            printPackingNote(dummyList, language);
                        }
                        // The full packing note is loaded to read its distribution point's
                        // transport label count.
                        PackingNote pn = (PackingNote) (ProxyAppServer.getInstance().getCustomerMgr().genericLoad(pnVO.getID(), PackingNote.class));
                        if (pn.getDistributionPoint() != null && pn.getDistributionPoint().getNoOfTransportLabels() > 0)
                        {
                            PrintContainerStickersForm.printContainerStickerInAdvance(true, pn.getDistributionPoint().getNoOfTransportLabels(), pn.getID(), language, "StockCountOrderStatus");
                        }
                    }
                } else {

                    if (useOptimizedLoadDoc) {
                        printOptimizedLoadPackingDocReport(packNotes, language);
                    } else {
                        printPackingNote(packNotes, language);
                    }
                }
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
        }

        @Override
        public void processStarted()
        {
        }

        //Do generation
        @Override
        public void run()
        {
            // Collects the distribution points to generate for, calls the server and reloads the
            // grid. A cancelled run ends silently; any other failure disposes the progress dialog
            // and shows the error.
            try
            {
                ArrayList dPoints = new ArrayList();
                ArrayList customers = new ArrayList();
                // The selection and the model are read on the event thread.
                SwingUtilities.invokeAndWait(() -> {
                // invokeAndWait blocks this thread until the block has run, so dPoints and
                // customers are filled before they are used below.
                int[] selected = table.getSelectedRows();

                for (int i = 0; i < selected.length; i++)
                {
                    ArrayList row = (ArrayList) tableModel.getObjectAt(table.convertViewRowToModelRow(selected[i]));

                    // With all departments, only unique customer IDs from column 29 are kept and
                    // expanded below; otherwise each row adds the distribution point from column
                    // 28, duplicates included.
                    if (allDepartments)
                    {
                        //Get all departments for the selected customers.
                        if (!customers.contains(row.get(29)))
                        {
                            customers.add(row.get(29));
                        }
                    } else {
                        dPoints.add(new DistributionPoint(((Long) row.get(28)).longValue()));
                    }
                }
                });

                if (allDepartments) {
                    Iterator it = customers.iterator();
                    while (it.hasNext())
                    {
                        Long cID = (Long) it.next();
                        // Fetches each customer's distribution points for the delivery date, with
                        // false passed as given.
                        ArrayList allDips = ProxyAppServer.getInstance().getCustomerMgr().getAllDistributionPointsPerCustomer(cID.longValue(), false, ABSUtil.fromDateToLong(deliveryDate));
                        dPoints.addAll(allDips);
                    }
                }
                // Without a specific production date or deadline, the current date and time at the
                // start of the run are used.
                if (!bSpecificProductionDate)
                {
                    specificProductionDate = new Date(System.currentTimeMillis());
                }
                if (!bSpecificDeadline)
                {
                    specificDeadline = new Time(System.currentTimeMillis());
                }

                // The callback object bound to the progress dialog is passed first, followed by
                // ssRestrictGeneratePN and the chosen options unchanged.
                ProxyAppServer.getInstance().getDeliveryMgr().generatePackingNotes(progressDlg.getCallbackObject(), ABSSettings.getCurrentBusinessUnit().getID(), dPoints, ABSUtil.fromDateToLong(deliveryDate), ABSUtil.fromDateToLong(specificProductionDate), ABSUtil.fromTimeToLong(specificDeadline), false, false, ssRestrictGeneratePN, generatePackingNotesForRouteInProgress, minPackingDepartmentCode, maxPackingDepartmentCode, generatePrePackingNotes, isSplitByReference);
                populateLastSelectionCriteria();
            }
            catch (ProcessCancelledException e)
            {
            } catch (Exception ex) {
                progressDlg.dispose();
                ExceptionHandler.handleWithDialog(ex, res.getString("msgCannot_generate_"));
            }
        }
    }
    
    @Override
    protected void refreshToolbar()
    {
        super.refreshToolbar();

        if (!hasScrutiny)
        {
            // Generate needs access level 0 and a selection; a single soil-count row disables it,
            // but a selection of several rows is not checked for soil counts.
            boolean enabled = getAccessLevel() == 0 && table.getSelectedRow() != -1;
            if (enabled)
            {
                if (table.getSelectedRows().length == 1)
                {
                    ArrayList row = (ArrayList) tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));
                    enabled = (ssOrderStatusShowSoiled == false || !((String) row.get(22)).equals(res.getString("SoilCount")));
                }
            }
            btnGenerate.setEnabled(enabled);
        }

        String tooltip = "";
        // Copy phone is enabled only for one row with a non-empty phone in column 25, which also
        // becomes the tooltip; otherwise the tooltip is cleared.
        if (ssReplenishmentCompulsory == 1)
        {
            boolean enabled = false;
            if (table.getSelectedRows().length == 1)
            {
                ArrayList row = (ArrayList) tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));
                enabled = row.get(25) != null && !((String) row.get(25)).isEmpty();
                if (enabled)
                {
                    tooltip = (String) row.get(25);
                }
            }
            btnCopyPhoneNumber.setEnabled(enabled);
            btnCopyPhoneNumber.setToolTipText(tooltip);
        }

        if (ssWebOrderGraceTime > 0 || ssAllowWebOrderPastDeadline == 2)
        {
            int[] selected = table.getSelectedRows();
            Date today = new Date(System.currentTimeMillis());

            // Extending needs the header date to be today and every selected row to be Expected
            // and, with the skip feature on, not skipped according to column 27.
            boolean enabled = (getAccessLevel() == 0 && table.getSelectedRow() != -1) && (ABSUtil.compareSQLDates(dfDate.getDate(), today) == 0);
            //Multiple selection enabled only for the same day
            for (int i = 0; i < selected.length; i++)
            {
                ArrayList row = (ArrayList) tableModel.getObjectAt(table.convertViewRowToModelRow(selected[i]));
                enabled = enabled && ((String) row.get(7)).equals(res.getString("Expected"));
                if (ssStockCountSkipOrder == 1)
                {
                    enabled = enabled && !(Boolean) row.get(27);
                }
            }
            btnExtendOrderingDeadline.setEnabled(enabled);
        }
        
        if (ssStockCountSkipOrder == 1)
        {
            int[] selected = table.getSelectedRows();
            
            // Skipping needs access level 0 and every selected row to be Expected and not already
            // skipped.
            boolean enabled = (getAccessLevel() == 0 && table.getSelectedRow() != -1);
            for (int i = 0; i < selected.length; i++)
            {
                ArrayList row = (ArrayList) tableModel.getObjectAt(table.convertViewRowToModelRow(selected[i]));
                enabled = enabled && ((String) row.get(7)).equals(res.getString("Expected"));
                enabled = enabled && !(Boolean) row.get(27);
            }
            btnSkippedOrder.setEnabled(enabled);
        }
        
        // Details needs exactly one selected row that acceptLine accepts and that is not a
        // soil-count row.
        int[] selected = table.getSelectedRows();
        boolean enabled = false;
        if (selected != null && selected.length == 1)
        {
            int idx = table.convertViewRowToModelRow(selected[0]);
            if (idx >= 0)
            {
                enabled = acceptLine();
            }
            if (enabled)
            {
                if (table.getSelectedRows().length == 1)
                {
                    ArrayList row = (ArrayList) tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));
                    enabled = (ssOrderStatusShowSoiled == false || !((String) row.get(22)).equals(res.getString("SoilCount")));
                }
            }
        }
        btnModify.setEnabled(enabled);

        if (hasPDAPERLInterfaceModule)
        {
            // Request order needs one row that is not a soil count, access level 0, a PDA export
            // status in column 13 other than Received, and a mobile device code in column 10.
            if (table.getSelectedRowCount() == 1)
            {
                ArrayList row = (ArrayList) tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));
                boolean soilCount = (ssOrderStatusShowSoiled == true && ((String) row.get(22)).equals(res.getString("SoilCount")));
                boolean PDAExportStatusReceived = ((String) row.get(13)).equals(res.getString("Received"));
                String mobileDeviceCode = (String) row.get(10);
                btnRequestOrder.setEnabled(!soilCount && getAccessLevel() == 0 && !PDAExportStatusReceived && mobileDeviceCode != null);
            }
            else
            {
                btnRequestOrder.setEnabled(false);
            }
        }

        // Reset needs one row that is not a soil count and whose column 7 status is Received,
        // TooLate or ReceivedLate.
        enabled = false;
        if (table.getSelectedRows().length == 1)
        {
            ArrayList row = (ArrayList) tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));
            boolean soilCount = (ssOrderStatusShowSoiled == true && ((String) row.get(22)).equals(res.getString("SoilCount")));
            enabled = (!soilCount && (((String) row.get(7)).equals(res.getString("Received")) || ((String) row.get(7)).equals(res.getString("TooLate")) || ((String) row.get(7)).equals(res.getString("ReceivedLate"))));
        }
        btnReset.setEnabled(enabled);
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        refreshToolbar();
    }

    /**
     * Shared gate for opening details, for the Details button and for the index validator.
     */
    private boolean acceptLine()
    {
        return true;
    }

    private class MyIndexValidator implements IndexValidator
    {
        @Override
        public boolean validate(int index)
        {
            return acceptLine();
        }
    }

    @Override
    public PersistentObject mapToPersistentObject(Object o)
    {
        StockCountOrder po = null;

        try
        {
            if (o != null && o instanceof ArrayList)
            {
                ArrayList row = (ArrayList) o;
                long id = -1;

                if (!row.isEmpty())
                {
                    id = (Long) row.get(0);
                    if (id > 0)
                    {
                        po = ProxyAppServer.getInstance().getStockCountingMgr().getStockCountOrderDetails(id);
                    }
                    else
                    {
                        po = new StockCountOrder(id);
                        po.setInternetOrder(new InternetOrder());
                        po.getInternetOrder().setDate(dfDate.getSQLDate());

                        po.setCustomerNumber((Long) row.get(1));
                        po.setCustomerName((String) row.get(2));
                        po.setDepartmentNumber((Long) row.get(3));
                        po.setDepartmentDescription((String) row.get(4));
                        po.setDpointNumber((Long) row.get(5));
                        po.setDpointDescription((String) row.get(6));
                        po.setTime((Timestamp) row.get(8));
                    }
                }
                if (row.size() > 9)
                {
                    po.setPackOnCountDay((Boolean) row.get(9));
                }
                if (row.size() > 28)
                {
                    po.setDpointID((Long) row.get(28));
                }
                if (row.size() > 29)
                {
                    po.setCustomerID((Long) row.get(29));
                }
                if (row.size() > 30)
                {
                    po.setStatus((Integer) row.get(30));
                }
            }
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        }
        return po;
    }

    /**
     * Details dialog for one stock count order, showing a JStockCountOrderDetails presentation,
     * with its title and label taken from its own StockCountOrderStatus_Res bundle.
     */
    private class StockCountOrderDetailsDialog extends JDataEntryDialog
    {
        private transient ABSResourceBundle res = ABSResourceBundle.getBundle("StockCountOrderStatus_Res");

        public StockCountOrderDetailsDialog(int accessLevel, IABSTableModel myModel) throws Exception
        {
            super(accessLevel, myModel, false);
            setTitleForm(res.getString("titleStockCountOrderDetailsDialog"));
        }

        @Override
        protected JABSPresentationObject createPresentationObject()
        {
            return new JStockCountOrderDetails();
        }

        @Override
        public void setMode(int dialogMode)
        {
            // The label is set again after every mode change.
            super.setMode(dialogMode);
            setTextLabel(res.getString("titleStockCountOrderDetailsDialog"));
        }
    }

    
    /**
     * Requests the orders from the mobile device of the single selected row: marks the orders
     * pending for the plant, device and header date, deals with a request file already in the
     * export directory, exports a new request and reloads. Nothing happens without a date.
     */
    private void actionRequestOrder()
    {
        if (table.getSelectedRows().length == 1)
        {
            ArrayList row = (ArrayList) tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));
            String mobileDeviceCode = (String) row.get(10);

            if (dfDate.getSQLDate() == null)
            {
                return;
            }
            try
            {
                ProxyAppServer.getInstance().getStockCountingMgr().updateOrdersPendingRequest(ABSSettings.getCurrentBusinessUnit().getPlant().getID(), mobileDeviceCode, ABSUtil.fromDateToLong(dfDate.getSQLDate()));
            }
            catch (Exception ex)
            {
                ExceptionHandler.handle(ex);
            }

            // An existing request file in the export directory leads to the wait or cancel
            // question.
            boolean pendingRequestExists = new File(expDirPDA, "VVSIN.DAT").getAbsoluteFile().exists();

            if (pendingRequestExists)
            {
                Object[] options =
                {
                    res.getString("optionWait"), res.getString("optionCancel")
                };
                // Cancel is the default option; closing the dialog returns -1, which, like Wait,
                // reloads and stops without a new export.
                int nRet = JOptionPane.showOptionDialog(this, res.getString("optionQuestion"), res.getString("txtReqForOrder"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
                // only the second option cancels the pending request
                if (nRet != 1)
                {
                    populateLastSelectionCriteria();
                    return;
                }

                // Cancelling deletes the file and the server's pending request, then goes on to a
                // new export; a failure in either step is handled and the export still runs.
                Path path = FileSystems.getDefault().getPath(expDirPDA, "VVSIN.DAT");
                try
                {
                    Files.deleteIfExists(path);
                }
                catch (IOException | SecurityException e)
                {
                    ExceptionHandler.handle(e);
                }

                try
                {
                    ProxyAppServer.getInstance().getStockCountingMgr().cancelPendingRequest();
                }
                catch (Exception ex)
                {
                    ExceptionHandler.handle(ex);
                }
            }
            try
            {
                ProxyAppServer.getInstance().getStockCountingMgr().exportOrderRequest(ABSSettings.getCurrentBusinessUnit().getPlant(), mobileDeviceCode, ABSSettings.getCurrentBusinessUnit().getCode(), ABSUtil.fromDateToLong(dfDate.getSQLDate()));
            }
            catch (Exception ex)
            {
                ExceptionHandler.handle(ex);
            }
            populateLastSelectionCriteria();

        }
    }

    /**
     * Column 12 is hidden unless the PDA PERL module is present; every other column follows the
     * base rule.
     */
    @Override
    public boolean isColumnSuposeToShow(int column)
    {
        if (column == 12 && !hasPDAPERLInterfaceModule)
        {
            return false;
        }
        return super.isColumnSuposeToShow(column);
    }

    /**
     * Resets the order of the first selected row after a Yes answer, unless the server reports a
     * processed delivery variation for it, in which case an error message is shown instead. After
     * a reset the grid is reloaded through actionRefreshGrid.
     */
    private void actionReset()
    {
        try
        {
            ArrayList row = (ArrayList) tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));
            long internetOrderID = (Long) row.get(0);

            boolean existDV = ProxyAppServer.getInstance().getStockCountingMgr().existsDeliveryVariationProcessedForIO(internetOrderID);
            if (existDV)
            {
                JOptionPane.showMessageDialog(this, res.getString("msg_CannotReset"), res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            } else {
                int op = JOptionPane.showConfirmDialog(this, res.getString("msg_Reset"), res.getString("msgError"), JOptionPane.YES_NO_OPTION);
                if (op == JOptionPane.YES_OPTION)
                {
                    // Only Yes triggers the reset; No or closing the dialog leaves the order
                    // unchanged.
                    ProxyAppServer.getInstance().getStockCountingMgr().resetStockCountOrder(internetOrderID);
                    actionRefreshGrid();
                }
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
    }

    /**
     * Shows the message in a toast dialog at screen position x, y.
     */
    private void toastMessage(String message, int x, int y)
    {
        JABSToastMessageDialog toast = new JABSToastMessageDialog(message, 3000, x, y);
        toast.setVisible(true);
    }

    /**
     * Applies extendedOrderDeadline to the orders of all selected rows and then reloads. A row
     * without an order gets one generated, as in actionSkipOrders; if that fails, the ID stays
     * negative and a warning is shown for that row, while the other rows still go through.
     */
    protected void actionExtendedOrderingDeadlineOk(Time extendedOrderDeadline)
    {
        int[] selectedRows = table.getSelectedRows();
        ArrayList internetOrders = new ArrayList();

        for (int i = 0; i < selectedRows.length; i++)
        {
            ArrayList row = (ArrayList) tableModel.getObjectAt(table.convertViewRowToModelRow(selectedRows[i]));
            long internetOrderID = (Long) row.get(0);
            if (internetOrderID < 0)
            {
                long custNumber = (long) row.get(1);
                long depNumber = (long) row.get(3);
                long dpNumber = (long) row.get(5);

                try
                {
                    internetOrderID = ProxyAppServer.getInstance().getStockCountingMgr().generateInternetOrder(custNumber, depNumber, dpNumber, ABSUtil.fromDateToLong(dfDate.getSQLDate()));
                }
                catch (Exception ex)
                {
                    ExceptionHandler.handle(ex);
                }
            }
            if (internetOrderID < 0)
            {
                JOptionPane.showMessageDialog(this, res.getString("msg_CannotExtend"), res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
            }
            else if (!internetOrders.contains(internetOrderID))
            {
                internetOrders.add(internetOrderID);
            }
        }

        // The server is called only when at least one ID was collected, with the time sent in its
        // long form.
        if (internetOrders != null && !internetOrders.isEmpty())
        {
            try
            {
                ProxyAppServer.getInstance().getStockCountingMgr().updateExtendedOrderDeadline(internetOrders, ABSUtil.fromTimeToLong(extendedOrderDeadline));
            }
            catch (Exception ex)
            {
                ExceptionHandler.handle(ex);
            }
        }
        populateLastSelectionCriteria();
    }

}
