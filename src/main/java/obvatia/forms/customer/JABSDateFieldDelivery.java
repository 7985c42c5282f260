package obvatia.forms.customer;

import obvatia.proxy.CustomerMgr;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSDateField;
import obvatia.util.ABSUtil;
import obvatia.util.ExceptionHandler;

import java.sql.Date;

/**
 * A date field that asks the server whether a date is a delivery day, or a day with a move-in,
 * of the customer, department and distribution point it was given (-1 for not given).
 */
public class JABSDateFieldDelivery extends JABSDateField
{
    private long customerID = -1;
    private long departmentID = -1;
    private long distributionPointID = -1;
    private long processingBusinessUnitID = -1;
    private boolean onlyDepartmentDays;
    private boolean checkStops;
    private boolean garmentVisitDaysOnly;

    public void setCustomerID(long customerID)
    {
        this.customerID = customerID;
    }

    public void setDepartmentID(long departmentID)
    {
        this.departmentID = departmentID;
    }

    public void setDistributionPointID(long distributionPointID)
    {
        this.distributionPointID = distributionPointID;
    }

    public void setProcessingBusinessUnitID(long processingBusinessUnitID)
    {
        this.processingBusinessUnitID = processingBusinessUnitID;
    }

    /** With it set, the delivery-day question leaves the distribution point's own days out. */
    public void setOnlyDepartmentDays(boolean onlyDepartmentDays)
    {
        this.onlyDepartmentDays = onlyDepartmentDays;
    }

    public void setCheckStops(boolean checkStops)
    {
        this.checkStops = checkStops;
    }

    public void setGarmentVisitDaysOnly(boolean garmentVisitDaysOnly)
    {
        this.garmentVisitDaysOnly = garmentVisitDaysOnly;
    }

    /**
     * Whether the date shown is a delivery day; the field must show a date. Without a customer
     * there is no calendar to keep to, and every day is one.
     */
    public boolean isDeliveryAndVisitDay()
    {
        return customerID == -1 || ask(false, getSQLDate());
    }

    public boolean isDayWithMoveIn(Date date)
    {
        return ask(true, date);
    }

    private boolean ask(boolean moveIn, Date date)
    {
        try
        {
            CustomerMgr mgr = ProxyAppServer.getInstance().getCustomerMgr();
            long day = ABSUtil.fromDateToLong(date);
            return moveIn ? mgr.isDayWithMoveIn(customerID, departmentID, distributionPointID, day) : mgr.isDeliveryDay(customerID, departmentID, onlyDepartmentDays ? -1 : distributionPointID, day);
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
            return false;
        }
    }
}
