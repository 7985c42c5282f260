package obvatia.proxy;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.callback.CallbackObject;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

public interface ApplicationAccessMgr extends Remote
{
    /**
     * Stores the parameters under a new report run id and returns it.
     */
    long createReportParams(ArrayList parameters) throws RemoteException;

    SysUserProfile getSysUserProfile() throws RemoteException;

    /**
     * The state of the job running under the callback's key: all its messages and processed
     * objects so far, finished and cancelled.
     */
    CallbackObject getCallbackState(CallbackObject callbackObject) throws RemoteException;

    void cancelProcess(CallbackObject callbackObject) throws RemoteException;
}
