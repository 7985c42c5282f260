package obvatia.proxy;

import obvatia.bl.PersistentObject;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

public interface CustomerMgr extends Remote
{
    PersistentObject genericLoad(long id, Class type) throws RemoteException;

    ArrayList getAllDistributionPointsPerCustomer(long customerID, boolean includeInactive, long date) throws RemoteException;

    /**
     * The customer's instruction text for a context, or null.
     */
    String getCustomerInstruction(long customerID, String context) throws RemoteException;

    /**
     * Whether the date is a delivery day of the customer and, where given (not -1), of the
     * department and the distribution point.
     */
    boolean isDeliveryDay(long customerID, long departmentID, long dpointID, long date) throws RemoteException;

    boolean isDayWithMoveIn(long customerID, long departmentID, long dpointID, long date) throws RemoteException;

    ArrayList getAllEmployees() throws RemoteException;
}
