package obvatia.proxy;

import obvatia.bl.applicationaccess.WorkstationSettings;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

public interface ConfigurationMgrHelper extends Remote
{
    /**
     * The system setting's value as text, or null when there is no such setting.
     */
    String getSettingValue(String name) throws RemoteException;

    boolean hasModule(String module) throws RemoteException;

    WorkstationSettings getWorkstationSettings() throws RemoteException;

    /**
     * Unique id configurations of a type; businessUnitID -1 for all business units.
     */
    ArrayList getAllUniqueIdConfigurations(long businessUnitID, int type) throws RemoteException;
}
