/*
 * Carries the customer, department and distribution point of a stock count as copied numbers and
 * texts rather than links, together with a status code and a PDA request status. Each code indexes
 * its own key array, which turns it into a resource key. Every setter stores its value without
 * checks, so status and pdaStatus can hold any int.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

import java.sql.Time;
import java.sql.Timestamp;

/**
 * The stock count of one distribution point for one date. The id is the internet order id; a
 * negative id means that no internet order exists yet.
 */
public class StockCountOrder extends PersistentObject
{
    /**
     * Status codes run from 0 to 5 and match the positions in STATUS_KEYS, so RECEIVED_LATE, 2,
     * picks "ReceivedLate"; a new code needs its key added at the same index.
     */
    public static final int EXPECTED = 0;
    public static final int RECEIVED = 1;
    public static final int RECEIVED_LATE = 2;
    public static final int TOO_LATE = 3;
    public static final int RECEIVED_NOT_EXPECTED = 4;
    public static final int RECEIVED_WRONG_DAY = 5;
    /**
     * Texts of StockCountOrderStatus_Res, indexed by status code.
     */
    public static final String[] STATUS_KEYS = {"Expected", "Received", "ReceivedLate", "TooLate", "ReceivedNotExpected", "ReceivedWrongDay"};

    /**
     * PDA_NEW to PDA_RECEIVED, 0 to 3, index PDA_STATUS_KEYS, so PDA_EXPECTED picks "Expected".
     * PDA_NONE is -1 and has no key, so it must be checked before indexing or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int PDA_NONE = -1;
    public static final int PDA_NEW = 0;
    public static final int PDA_PENDING_REQUEST = 1;
    public static final int PDA_EXPECTED = 2;
    public static final int PDA_RECEIVED = 3;
    /**
     * Texts of StockCountOrderStatus_Res, indexed by PDA request status.
     */
    public static final String[] PDA_STATUS_KEYS = {"New", "PendingRequest", "Expected", "Received"};

    private InternetOrder internetOrder;
    /**
     * The customer is kept as its id, number and name, so the order can show them without a
     * customer object.
     */
    private long customerID;
    private long customerNumber;
    private String customerName;
    private long departmentNumber;
    private String departmentDescription;
    /**
     * dpointID is the distribution point's key, and dpointNumber is its number as shown.
     */
    private long dpointID;
    private long dpointNumber;
    private String dpointDescription;
    /**
     * Starts at 0, which is EXPECTED.
     */
    private int status;
    private Timestamp time;
    private boolean packOnCountDay;
    private String mobileDeviceCode;
    /**
     * A time of day only, with no date.
     */
    private Time orderDeadline;
    /**
     * Starts at PDA_NONE, so an order never given a PDA status has no entry in PDA_STATUS_KEYS.
     */
    private int pdaStatus = PDA_NONE;
    private boolean soilCount;
    private String phoneNumber;
    private int skippedOrder;

    public StockCountOrder(long id)
    {
        super(id);
    }

    public InternetOrder getInternetOrder() { return internetOrder; }

    public void setInternetOrder(InternetOrder internetOrder) { this.internetOrder = internetOrder; }

    public long getCustomerID() { return customerID; }

    public void setCustomerID(long customerID) { this.customerID = customerID; }

    public long getCustomerNumber() { return customerNumber; }

    public void setCustomerNumber(long customerNumber) { this.customerNumber = customerNumber; }

    public String getCustomerName() { return customerName; }

    public void setCustomerName(String customerName) { this.customerName = customerName; }

    public long getDepartmentNumber() { return departmentNumber; }

    public void setDepartmentNumber(long departmentNumber) { this.departmentNumber = departmentNumber; }

    public String getDepartmentDescription() { return departmentDescription; }

    public void setDepartmentDescription(String description) { departmentDescription = description; }

    public long getDpointID() { return dpointID; }

    public void setDpointID(long dpointID) { this.dpointID = dpointID; }

    public long getDpointNumber() { return dpointNumber; }

    public void setDpointNumber(long dpointNumber) { this.dpointNumber = dpointNumber; }

    public String getDpointDescription() { return dpointDescription; }

    public void setDpointDescription(String description) { dpointDescription = description; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    /**
     * When the count was received; null while it is expected.
     */
    public Timestamp getTime() { return time; }

    public void setTime(Timestamp time) { this.time = time; }

    public boolean isPackOnCountDay() { return packOnCountDay; }

    public void setPackOnCountDay(boolean packOnCountDay) { this.packOnCountDay = packOnCountDay; }

    public String getMobileDeviceCode() { return mobileDeviceCode; }

    public void setMobileDeviceCode(String code) { mobileDeviceCode = code; }

    public Time getOrderDeadline() { return orderDeadline; }

    public void setOrderDeadline(Time orderDeadline) { this.orderDeadline = orderDeadline; }

    public int getPdaStatus() { return pdaStatus; }

    public void setPdaStatus(int pdaStatus) { this.pdaStatus = pdaStatus; }

    public boolean isSoilCount() { return soilCount; }

    public void setSoilCount(boolean soilCount) { this.soilCount = soilCount; }

    public String getPhoneNumber() { return phoneNumber; }

    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }

    /**
     * 0 while the order is not skipped.
     */
    public int getSkippedOrder() { return skippedOrder; }

    public void setSkippedOrder(int skippedOrder) { this.skippedOrder = skippedOrder; }
}
