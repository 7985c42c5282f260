package obvatia.proxy;

import obvatia.bl.delivery.StockCountOrder;
import obvatia.bl.plant.Plant;
import obvatia.util.SelectionCriteria;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * Stock count orders. Dates are longs yyyyMMdd, times longs HHmmss.
 */
public interface StockCountingMgr extends Remote
{
    ArrayList<StockCountOrder> getExpectedStockCountOrders(SelectionCriteria sc, long date) throws RemoteException;

    ArrayList<StockCountOrder> getPDAPERLStockCountOrders(SelectionCriteria sc, long date) throws RemoteException;

    /**
     * With onlyExpected the received orders of the date's expectations, else also those received
     * on the date without being expected.
     */
    ArrayList<StockCountOrder> getReceivedAndNotExpectedStockCountOrders(SelectionCriteria sc, long date, boolean onlyExpected) throws RemoteException;

    ArrayList<StockCountOrder> getReceivedWrongDay(SelectionCriteria sc, long date) throws RemoteException;

    ArrayList<StockCountOrder> getSoiledCounts(SelectionCriteria sc, long date) throws RemoteException;

    StockCountOrder getStockCountOrderDetails(long internetOrderID) throws RemoteException;

    boolean existsDeliveryVariationProcessedForIO(long internetOrderID) throws RemoteException;

    void resetStockCountOrder(long internetOrderID) throws RemoteException;

    /**
     * Creates the internet order of the distribution point's expectation on the date; returns its id.
     */
    long generateInternetOrder(long customerNumber, long departmentNumber, long dpointNumber, long date) throws RemoteException;

    void skipOrders(ArrayList internetOrderIDs, int skippedOrder) throws RemoteException;

    void updateExtendedOrderDeadline(ArrayList internetOrderIDs, long deadline) throws RemoteException;

    void updateOrdersPendingRequest(long plantID, String mobileDeviceCode, long date) throws RemoteException;

    void cancelPendingRequest() throws RemoteException;

    /**
     * Writes the order request file VVSIN.DAT into the folder of setting EXPDIRPDA.
     */
    void exportOrderRequest(Plant plant, String mobileDeviceCode, String businessUnitCode, long date) throws RemoteException;
}
