package obvatia.proxy;

import obvatia.callback.CallbackObject;
import obvatia.util.ProcessCancelledException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

public interface DeliveryMgr extends Remote
{
    /**
     * Makes a packing note per distribution point and reports each under the callback's key;
     * throws ProcessCancelledException once the job is cancelled.
     */
    void generatePackingNotes(CallbackObject callbackObject, long businessUnitID, ArrayList distributionPoints, long deliveryDate, long productionDate, long deadline, boolean preview, boolean reprint, int restrictGeneratePN, int routeInProgress, String minPackingDepartmentCode, String maxPackingDepartmentCode, boolean prePackingNotes, boolean splitByReference) throws RemoteException, ProcessCancelledException;
}
