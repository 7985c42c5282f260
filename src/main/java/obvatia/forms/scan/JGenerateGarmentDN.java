/*
 * Builds a Swing panel that summarizes the selection a garment delivery note is generated for and
 * collects the values the note still needs: delivery date, number of colli, whether to scan
 * containers, and the responsible employee. jbInit calls initialize, which reads server and
 * workstation settings once. From them it decides which optional rows exist and whether the plain
 * or the delivery-calendar date field is created, and later methods consult those same flags.
 * setRedisplayFields must come after initialize; it fills the read-only fields from lists of
 * routes, customers, departments, distribution points and delivery points, and remembers the shown
 * date in dateText and dateValue. The date change listener uses that remembered date to revert
 * refused edits, and validateFields checks the date and employee and stores employeeID.
 */
package obvatia.forms.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DeliveryPointLink;
import obvatia.bl.customer.DepartmentLink;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.delivery.Route;
import obvatia.bl.plant.Employee;
import obvatia.dto.delivery.DTODeliveryScan;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.forms.customer.JABSDateFieldDelivery;
import obvatia.forms.plant.JABSEmployeeSearchField;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayDate;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSSpinField;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.sql.Date;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The panel is filled in two phases: initialize creates the components, then setRedisplayFields
 * writes into them. Because setRedisplayFields dereferences txtRoute, txtCustomer and the date
 * field without null checks, it cannot run first.
 */
public class JGenerateGarmentDN extends JABSPresentationObject {
    private ABSResourceBundle res;
    private JABSRedisplayField txtCustomer;
    private JABSRedisplayField txtDepartment;
    private JABSRedisplayField txtConsumptionPoint;
    private JABSRedisplayField txtDeliveryPoint;
    private JABSRedisplayField txtRoute;
    private JLabel lblRoute;
    private JLabel lblCustomer;
    private JLabel lblEmployee;
    protected JABSDateField dfDate;
    protected JABSDateFieldDelivery dfDateDelivery;
    /**
     * dateText and dateValue are written only by setRedisplayFields. actionDateChanged copies them
     * back into the date field when a change is refused. With zero or several delivery dates,
     * dateValue is null and dateText is the txt_Multiple text.
     */
    String dateText;
    Date dateValue;
    private JABSRedisplayDate txtRedisplayDate;
    /**
     * Created only when recordEmployee was true during initialize; the other methods touch it only
     * under that same flag.
     */
    JABSEmployeeSearchField srfEmployee;
    private JLabel lblColli;
    private JLabel lblScanContainers;
    /**
     * Created only when printContainerSticker is true; it holds a value from 0 to 99 and starts at
     * 1.
     */
    private JABSSpinField sfNoOfColi;
    private boolean isScanByRoute;
    /**
     * -1 means no employee chosen. validateFields overwrites it on every call while recordEmployee
     * is set, so it is current only after validation.
     */
    protected long employeeID = -1;
    protected boolean recordEmployee;
    private GarmentDeliveryNoteAbstractTable parentTable;
    private JABSCustomerSearchField srfCustomer;
    /**
     * Read only through isUseDeliveryCalendar. Exactly one of dfDateDelivery and dfDate is created
     * depending on it, so every date access in this class goes through that check.
     */
    private boolean useDeliveryCalendar;
    /**
     * Stays false when recordEmployee is off, because the setting is read only inside the employee
     * block of initialize.
     */
    private boolean allowSecretEmplyeeNumber;
    private Employee systemUserEmployee;
    private boolean hasContainerRecording;
    private boolean isRouteObligated;
    private boolean allowContainerRecording;
    private JABSCheckBox cbScanContainer;
    private boolean printContainerSticker;
    /**
     * Passed to the delivery calendar field in initialize and again in setRedisplayFields when
     * exactly one customer is shown. It is 0 if the setter is never called.
     */
    private long processingBusinessUnitID;

    /**
     * The panel holds no persistent object of its own; its content comes from setRedisplayFields.
     */
    @Override
    public PersistentObject load(long oID) {
        return null;
    }

    @Override
    public boolean isSomethingChanged() {
        return false;
    }

    protected void initialize() {
        // Must be loaded first, because the catch blocks below already build their messages from
        // it.
        this.res = ABSResourceBundle.getBundle("GarmentDeliveryNote_Res");
        this.parentTable = this.getParentTable();

        try {
            // On failure the error is shown and isScanByRoute keeps false, so the route row is
            // then hidden unless exactly one route is passed in.
            this.isScanByRoute = ProxyAppServer.getInstance().getBooleanSettingValue("SCANBYROUTE");
        } catch (Exception ex) {
            ExceptionHandler.handle(ex, this.res.getString("msgErrorGettingSystemSetting") + " SCANBYROUTE!");
        }

        this.recordEmployee = ABSSettings.getWorkstationSettings().isDelNoteReqEmployeeNumber();
        this.printContainerSticker = ABSSettings.getWorkstationSettings().isPrintContainerSticker();
        this.hasContainerRecording = false;
        // Container recording needs the KNT module on the server.
        this.hasContainerRecording = ProxyAppServer.getInstance().hasModule("KNT");
        this.isRouteObligated = false;

        try {
            // Only logged on failure. The resulting false later means setRedisplayFields turns
            // stop checking off for a single customer.
            this.isRouteObligated = ProxyAppServer.getInstance().getBooleanSettingValue("ROUTEOBLIGATED");
        } catch (Exception e) {
            ExceptionHandler.handleWithLogOnly(e, e.getMessage());
            this.isRouteObligated = false;
        }

        // Needs both the server module and the workstation permission; the block below can still
        // narrow it to false.
        this.allowContainerRecording = this.hasContainerRecording && ABSSettings.getWorkstationSettings().isAllowScanContainers();
        if (this.allowContainerRecording) {
            ArrayList idCodeRangeList = null;

            try {
                idCodeRangeList = ProxyAppServer.getInstance().getConfigurationMgrHelper().getAllUniqueIdConfigurations(-1L, 3);
            } catch (Exception e) {
                // On failure the list stays null, so the next statement switches container
                // recording off.
                ExceptionHandler.handle(e);
            }

            // container recording needs at least one unique id configuration
            this.allowContainerRecording = idCodeRangeList != null && !idCodeRangeList.isEmpty();
        }

        this.lblRoute = new JLabel();
        this.lblRoute.setText(this.res.getString("lblRoute_Text"));
        this.txtRoute = new JABSRedisplayField();
        this.txtRoute.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        this.lblRoute.setLabelFor(this.txtRoute);
        this.lblCustomer = new JLabel();
        this.lblCustomer.setText(this.res.getString("lblCustomer_Text"));
        this.txtCustomer = new JABSRedisplayField();
        this.txtCustomer.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        this.lblCustomer.setLabelFor(this.txtCustomer);
        // Shares its grid cell with txtCustomer; switchToOneCustomer decides which of the two is
        // visible. It stays disabled because it only displays the single selected customer.
        this.srfCustomer = new JABSCustomerSearchField();
        this.srfCustomer.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        this.srfCustomer.setEnabled(false);
        this.srfCustomer.setShowInstructions(true, "GarmentDeliveryNote");
        JLabel lblDepartment = new JLabel(this.res.getString("lblDepartment_Text"));
        this.txtDepartment = new JABSRedisplayField();
        this.txtDepartment.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        lblDepartment.setLabelFor(this.txtDepartment);
        JLabel lblConsumptionPoint = new JLabel(this.res.getString("lblConsumptionPoint_Text"));
        this.txtConsumptionPoint = new JABSRedisplayField();
        this.txtConsumptionPoint.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        lblConsumptionPoint.setLabelFor(this.txtConsumptionPoint);
        JLabel lblDeliveryPoint = new JLabel(this.res.getString("lblDeliveryPoint_Text"));
        this.txtDeliveryPoint = new JABSRedisplayField();
        this.txtDeliveryPoint.setPreferredSize(ABSGridBagPanel.LONG_2_FIELD);
        lblDeliveryPoint.setLabelFor(this.txtDeliveryPoint);
        // Placed later as a filled row spanning five columns between the point fields and the
        // route.
        JABSFaddingLabel lblDispatchInfo = new JABSFaddingLabel();
        lblDispatchInfo.setText(this.res.getString("lblDispatchInfo_Text"));
        JLabel lblDate = new JLabel(this.res.getString("lblDate_Text"));
        // Parent table types 2 and 3 lock the date. Without a parent table, the date is editable
        // whenever the workstation setting allows it.
        boolean isDateDisabled = this.parentTable != null && (this.parentTable.getTableType() == 2 || this.parentTable.getTableType() == 3);
        // 0 locks the date. 1 allows editing but actionDateChanged refuses dates before today. Any
        // other value allows past dates. For the calendar field, the delivery-day confirmation
        // applies whenever editing is allowed.
        int allowChangeGDNDelDate = ABSSettings.getWorkstationSettings().getWorkstationExtraInfo().getAllowChangeGDNDelDate();
        if (this.isUseDeliveryCalendar()) {
            this.dfDateDelivery = new JABSDateFieldDelivery();
            // The editable calendar is limited to department days and checks stops. It receives
            // the processing business unit ID that is set when initialize runs.
            if (allowChangeGDNDelDate != 0 && !isDateDisabled) {
                this.dfDateDelivery.addDateChangeListener( e -> actionDateChanged(allowChangeGDNDelDate, this.dfDateDelivery));
                this.dfDateDelivery.setProcessingBusinessUnitID(this.getProcessingBusinessUnitID());
                this.dfDateDelivery.setOnlyDepartmentDays(true);
                this.dfDateDelivery.setCheckStops(true);
            } else {
                this.dfDateDelivery.setEnabled(false);
                this.dfDateDelivery.setAccessRight(1);
            }
        } else {
            this.dfDate = new JABSDateField();
            lblDate.setLabelFor(this.dfDate);
            this.dfDate.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
            if (allowChangeGDNDelDate != 0 && !isDateDisabled) {
                this.dfDate.addDateChangeListener(e -> actionDateChanged(allowChangeGDNDelDate, this.dfDate));
            } else {
                this.dfDate.setEnabled(false);
                this.dfDate.setAccessRight(1);
            }
        }

        // Mirrors whichever date field exists and is disabled, since it only displays that date.
        this.txtRedisplayDate = new JABSRedisplayDate();
        if (this.isUseDeliveryCalendar()) {
            this.txtRedisplayDate.setRedisplayFor(this.dfDateDelivery);
        } else {
            this.txtRedisplayDate.setRedisplayFor(this.dfDate);
        }

        this.txtRedisplayDate.setEnabled(false);
        this.txtRedisplayDate.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        if (this.recordEmployee) {
            this.lblEmployee = new JLabel();
            this.lblEmployee.setText(this.res.getString("lblEmployee_Text"));

            try {
                // On failure the secret-number mode stays off.
                this.allowSecretEmplyeeNumber = ProxyAppServer.getInstance().getBooleanSettingValue("SECRETEMPLOYEENUMBER");
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }

            try {
                // On failure systemUserEmployee stays null, and no employee is preselected.
                this.systemUserEmployee = ProxyAppServer.getInstance().getSysUserProfile().getEmployee();
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }

            this.srfEmployee = new JABSEmployeeSearchField("GarmentDeliveryNote");
            // In secret-number mode the search popup is turned off and asterisks are accepted, so
            // the number has to be typed.
            if (this.allowSecretEmplyeeNumber) {
                this.srfEmployee.setSearchable(false);
                this.srfEmployee.setAllowAsterix(true);
            }

            this.srfEmployee.setNotNull(true);
            this.srfEmployee.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
            this.srfEmployee.setFilterForActivePlantAndDialog(true);
            this.lblEmployee.setLabelFor(this.srfEmployee);
            // preselect the logged-in user's employee if it is selectable
            if (this.systemUserEmployee != null && this.srfEmployee.getPersistentObjectForCode(String.valueOf(this.systemUserEmployee.getEmployeeNumber()), false) != null) {
                this.srfEmployee.setPersistentObject(this.systemUserEmployee);
                // In secret mode the number is also stored as the saved secret value of the
                // editor, which is cast to JABSStringTextField.
                if (this.allowSecretEmplyeeNumber) {
                    ((JABSStringTextField)this.srfEmployee.getEditor().getEditorComponent()).setSavedSecretValue(String.valueOf(this.systemUserEmployee.getEmployeeNumber()));
                }
            }
        }

        if (this.printContainerSticker) {
            this.lblColli = new JLabel();
            this.lblColli.setText(this.res.getString("lblColli_Text"));
            this.sfNoOfColi = new JABSSpinField();
            this.sfNoOfColi.setMinMaxValues(0, 99);
            this.sfNoOfColi.setIntValue(1);
            this.lblColli.setLabelFor(this.sfNoOfColi);
        }

        if (this.allowContainerRecording) {
            this.lblScanContainers = new JLabel();
            this.lblScanContainers.setText(this.res.getString("lbl_ScanContainer"));
            this.cbScanContainer = new JABSCheckBox();
            this.lblScanContainers.setLabelFor(this.cbScanContainer);
        }

        // line starts at 1 and is incremented after the last component of each row. Optional rows
        // are added only when their components exist, so the rows stay contiguous in the order
        // colli, containers, employee.
        ABSGridBagPanel mainPanel = new ABSGridBagPanel();
        int line = 1;
        mainPanel.addComponent(this.lblCustomer, line, 1);
        // srfCustomer and txtCustomer are both placed at row 1, column 2; only one is visible at a
        // time.
        mainPanel.addComponent(this.srfCustomer, line, 2, 3, 1);
        mainPanel.addComponent(this.txtCustomer, line++, 2, 3, 1);
        mainPanel.addComponent(lblDepartment, line, 1);
        mainPanel.addComponent(this.txtDepartment, line++, 2, 3, 1);
        mainPanel.addComponent(lblConsumptionPoint, line, 1);
        mainPanel.addComponent(this.txtConsumptionPoint, line++, 2, 4, 1);
        mainPanel.addComponent(lblDeliveryPoint, line, 1);
        mainPanel.addComponent(this.txtDeliveryPoint, line++, 2, 4, 1);
        mainPanel.addFilledComponent(lblDispatchInfo, line++, 1, 5, 1, 2);
        mainPanel.addComponent(this.lblRoute, line, 1);
        mainPanel.addComponent(this.txtRoute, line++, 2, 3, 1);
        mainPanel.addComponent(lblDate, line, 1);
        // The date field goes in column 2 and its redisplay in column 3 of the same row.
        if (this.isUseDeliveryCalendar()) {
            mainPanel.addComponent(this.dfDateDelivery, line, 2);
        } else {
            mainPanel.addComponent(this.dfDate, line, 2);
        }

        mainPanel.addComponent(this.txtRedisplayDate, line++, 3);
        if (this.printContainerSticker) {
            mainPanel.addComponent(this.lblColli, line, 1);
            mainPanel.addComponent(this.sfNoOfColi, line++, 2);
        }
        if (allowContainerRecording) {
            mainPanel.addComponent(lblScanContainers, line, 1);
            mainPanel.addComponent(cbScanContainer, line++, 2);
        }
        if (this.recordEmployee) {
            mainPanel.addComponent(this.lblEmployee, line, 1);
            mainPanel.addComponent(this.srfEmployee, line, 2, 4, 1);
        }

        this.setLayout(new BorderLayout());
        this.add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * Runs from the date change listener, which is attached only when editing is allowed. Both
     * checks run in order, and the second sees any value the first restored. Example: mode 1 with
     * yesterday entered shows the error and restores dateValue/dateText. Mode 2 skips the first
     * check for the same date.
     */
    private void actionDateChanged(int allowChangeGDNDelDate, JABSDateField df) {
        // Mode 1 only: a date earlier than the current date is refused with an error message.
        if (allowChangeGDNDelDate == 1 && df.getSQLDate() != null && ABSUtil.compareSQLDates(df.getSQLDate(), new Date(System.currentTimeMillis())) < 0) {
            JOptionPane.showMessageDialog(this, this.res.getString("msgNotAllowedDeliveryNoteForPast"), this.res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            df.setDate(this.dateValue);
            df.setText(this.dateText);
        }

        // Only the delivery calendar field is checked for delivery/visit days. A date that is
        // neither such a day nor a move-in day needs confirmation; answering No reverts the date.
        if (df instanceof JABSDateFieldDelivery && df.isNotNull() && !((JABSDateFieldDelivery)df).isDeliveryAndVisitDay() && !((JABSDateFieldDelivery)df).isDayWithMoveIn(df.getSQLDate())) {
            int userResponse = JOptionPane.showConfirmDialog(this.getParentFrame(), this.res.getString("msgNotDeliveryDate"), this.res.getString("msgWarning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (userResponse == JOptionPane.NO_OPTION) {
                df.setDate(this.dateValue);
                df.setText(this.dateText);
            }
        }

    }

    @Override
    protected void jbInit() {
        this.initialize();
    }

    /**
     * Only the plain date field is checked for an empty date, and only while visible; the calendar
     * field is never rejected here. A null date passes when the text equals txt_Multiple, as
     * setRedisplayFields writes for several dates. A failed date check returns before employeeID
     * is updated.
     */
    protected boolean validateFields() {
        boolean dateIsMultipleSelection = this.res.getString("txt_Multiple").equals(this.isUseDeliveryCalendar() ? this.dfDateDelivery.getText() : this.dfDate.getText());
        if (!this.isUseDeliveryCalendar() && this.dfDate.isVisible() && this.dfDate.getSQLDate() == null && !dateIsMultipleSelection) {
            JOptionPane.showMessageDialog(this, this.res.getString("msgDelivery_Date_cannot"), this.res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (this.recordEmployee) {
            if (this.srfEmployee.getSelectedEmployee() != null) {
                this.employeeID = this.srfEmployee.getSelectedEmployee().getID();
            } else {
                this.employeeID = -1L;
            }

            // recordEmployee is already true in this branch, so only employeeID decides the
            // result.
            if (this.recordEmployee && this.employeeID == -1L) {
                JOptionPane.showMessageDialog(this, this.res.getString("msgEmployee_mandatory"), this.res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
                this.srfEmployee.grabFocus();
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * true shows the search field with the single customer; false shows the plain text field in
     * the same grid cell.
     */
    private void switchToOneCustomer(boolean oneCust) {
        this.txtCustomer.setVisible(!oneCust);
        this.srfCustomer.setVisible(oneCust);
        this.repaint();
    }

    /**
     * Each list shows its entry only when it holds exactly one element; a null, empty or longer
     * list shows txt_Multiple, except the route, which may also be blank or hidden.
     * deliveryScansByDeliveryDate must not be null, since its key set is read unchecked.
     */
    protected void setRedisplayFields(List<Route> routes, List<CustomerLink> customers, List<DepartmentLink> departments, List<DistributionPointLink> distributionPoints, List<DeliveryPointLink> deliveryPoints, Map<Long, List<DTODeliveryScan>> deliveryScansByDeliveryDate) {
        Route r = null;
        if (routes != null && routes.size() == 1) {
            r = routes.get(0);
        }

        // Example: two routes with scan-by-route on shows txt_Multiple, zero routes shows an empty
        // text, and with scan-by-route off the row is hidden.
        if (r != null) {
            this.txtRoute.setVisible(true);
            this.lblRoute.setVisible(true);
            this.txtRoute.setText(String.valueOf(r.getRouteNumber()), r.getDescription());
        } else if (this.isScanByRoute) {
            this.txtRoute.setVisible(true);
            this.lblRoute.setVisible(true);
            this.txtRoute.setText(routes != null && routes.size() > 1 ? this.res.getString("txt_Multiple") : "");
        } else {
            this.txtRoute.setVisible(false);
            this.lblRoute.setVisible(false);
        }

        CustomerLink customer = null;
        if (customers != null && customers.size() == 1) {
            customer = customers.get(0);
        }

        if (customer != null) {
            this.switchToOneCustomer(true);
            // A new Customer carrying only the link's ID, number and name is built just to be
            // displayed in the search field.
            Customer cust = new Customer(customer.getID());
            cust.setNumber(customer.getCustomerNumber());
            cust.setName(customer.getName());
            this.srfCustomer.setPersistentObject(cust);
            this.srfCustomer.setEnabled(false);
        } else {
            // Also reached with an empty or null list, which likewise shows txt_Multiple.
            this.switchToOneCustomer(false);
            this.txtCustomer.setText(this.res.getString("txt_Multiple"));
        }

        // Keys are dates as longs. With zero or several keys dateValue is null and dateText is the
        // txt_Multiple text.
        if (deliveryScansByDeliveryDate.keySet().size() == 1) {
            this.dateValue = ABSUtil.fromLongToDate((Long)deliveryScansByDeliveryDate.keySet().toArray()[0]);
            this.dateText = DateTimeFormatter.ofPattern(ABSUtil.getDatePattern(Locale.getDefault())).format(this.dateValue.toLocalDate());
        } else {
            this.dateValue = null;
            this.dateText = this.res.getString("txt_Multiple");
        }
        // With no single date only the text is written, so the field has no SQL date;
        // validateFields accepts exactly this case because the text equals txt_Multiple.
        if (this.isUseDeliveryCalendar()) {
            if (dateValue != null) {
                this.dfDateDelivery.setDate(this.dateValue);
            } else {
                this.dfDateDelivery.setText(this.dateText);
            }
        } else {
            if (dateValue != null) {
                this.dfDate.setDate(this.dateValue);
            } else {
                this.dfDate.setText(this.dateText);
            }
        }

        DepartmentLink department = null;
        if (departments != null && departments.size() == 1) {
            department = departments.get(0);
        }
        if (department != null) {
            this.txtDepartment.setText(String.valueOf(department.getDepartmentNumber()), department.getDescription());
        } else {
            this.txtDepartment.setText(this.res.getString("txt_Multiple"));
        }

        DistributionPointLink distributionPoint = null;
        if (distributionPoints != null && distributionPoints.size() == 1) {
            distributionPoint = distributionPoints.get(0);
        }
        if (distributionPoint != null) {
            this.txtConsumptionPoint.setText(String.valueOf(distributionPoint.getDistributionPointNumber()), distributionPoint.getDescription());
        } else {
            this.txtConsumptionPoint.setText(this.res.getString("txt_Multiple"));
        }

        DeliveryPointLink deliveryPoint = null;
        if (deliveryPoints != null && deliveryPoints.size() == 1) {
            deliveryPoint = deliveryPoints.get(0);
        }
        if (deliveryPoint != null) {
            this.txtDeliveryPoint.setText(String.valueOf(deliveryPoint.getCode()), deliveryPoint.getDescription());
        } else {
            this.txtDeliveryPoint.setText(this.res.getString("txt_Multiple"));
        }

        // The calendar gets the customer context only for a single customer, adding department and
        // distribution point only when each is single. Stop checking follows ROUTEOBLIGATED,
        // replacing the true set in initialize.
        if (this.isUseDeliveryCalendar()) {
            if (customer != null) {
                this.dfDateDelivery.setCustomerID(customer.getID());
                if (department != null) {
                    this.dfDateDelivery.setDepartmentID(department.getID());
                }
                if (distributionPoint != null) {
                    this.dfDateDelivery.setDistributionPointID(distributionPoint.getID());
                }
                this.dfDateDelivery.setProcessingBusinessUnitID(this.getProcessingBusinessUnitID());
                this.dfDateDelivery.setCheckStops(this.isRouteObligated);
            }
            this.dfDateDelivery.setGarmentVisitDaysOnly(true);
            // Writes dateText again after the calendar context has changed.
            this.dfDateDelivery.setText(this.dateText);
        }
        if (this.allowContainerRecording) {
            // container scanning is not offered when several rows are selected
            if (this.parentTable == null || this.parentTable.getTableType() != 1 && this.parentTable.getTableType() != 2 || this.parentTable.getTable().getSelectedRows().length <= 1) {
                this.cbScanContainer.setSelected(true);
                this.cbScanContainer.setEnabled(true);
            } else {
                this.cbScanContainer.setSelected(false);
                this.cbScanContainer.setEnabled(false);
            }
        }
    }

    /**
     * Protected hook; this class always answers false.
     */
    protected boolean printAlsoLSTStickers() {
        return false;
    }

    /**
     * Re-reads the workstation setting at call time instead of using printContainerSticker. With
     * it on, the spinner value (0 to 99) is returned; otherwise 1.
     */
    public int getNumberOfColli() {
        int result = 1;
        if (ABSSettings.getWorkstationSettings().isPrintContainerSticker()) {
            result = this.sfNoOfColi.getIntValue();
        }

        return result;
    }

    protected GarmentDeliveryNoteAbstractTable getParentTable() {
        return this.parentTable;
    }

    public boolean isRecordEmployee() {
        return this.recordEmployee;
    }

    /**
     * False when container recording was not allowed, since the checkbox is then never created.
     */
    public boolean isScanContainers() {
        return this.cbScanContainer != null && this.cbScanContainer.isSelected();
    }

    /**
     * Must be called before jbInit for the value to reach the calendar during initialize. Later
     * values reach it only through setRedisplayFields with a single customer.
     */
    public void setProcessingBusinessUnitID(long processingBusinessUnitID) {
        this.processingBusinessUnitID = processingBusinessUnitID;
    }

    public long getProcessingBusinessUnitID() {
        return this.processingBusinessUnitID;
    }

    protected boolean isUseDeliveryCalendar() {
        return this.useDeliveryCalendar;
    }
}
