/*
 * Lazily created, process-wide handle to one remote object, which every manager getter returns
 * cast to the requested interface. The setting helpers turn remote failures into
 * IllegalStateException and an unknown setting name into IllegalArgumentException. The integer and
 * boolean variants parse the trimmed text.
 */
package obvatia.proxy;

import obvatia.bl.applicationaccess.SysUserProfile;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;

/**
 * The client's connection to the application server: the remote object "AppServer" in the RMI
 * registry at obvatia.appserver.host and obvatia.appserver.port, handed out as each manager.
 */
public class ProxyAppServer
{
    private static ProxyAppServer instance;
    private final Remote server;

    private ProxyAppServer() throws Exception
    {
        String host = System.getProperty("obvatia.appserver.host", "localhost");
        // Integer.getInteger falls back to 1099 when the property is absent or not a number.
        int port = Integer.getInteger("obvatia.appserver.port", 1099);
        server = LocateRegistry.getRegistry(host, port).lookup("AppServer");
    }

    public static synchronized ProxyAppServer getInstance()
    {
        // If the lookup throws, instance stays null, so the next call tries to connect again.
        if (instance == null)
        {
            try
            {
                instance = new ProxyAppServer();
            }
            catch (Exception e)
            {
                throw new IllegalStateException("Cannot reach the application server", e);
            }
        }
        return instance;
    }

    /**
     * Every getter casts the same remote object, so a stub that lacks the requested interface
     * fails here with ClassCastException.
     */
    public StockCountingMgr getStockCountingMgr() { return (StockCountingMgr) server; }

    public DeliveryMgr getDeliveryMgr() { return (DeliveryMgr) server; }

    public CustomerMgr getCustomerMgr() { return (CustomerMgr) server; }

    public ApplicationAccessMgr getApplicationAccessMgr() { return (ApplicationAccessMgr) server; }

    public ConfigurationMgrHelper getConfigurationMgrHelper() { return (ConfigurationMgrHelper) server; }

    public SysUserProfile getSysUserProfile() throws RemoteException
    {
        return getApplicationAccessMgr().getSysUserProfile();
    }

    public String getStringSettingValue(String name)
    {
        String value;
        try
        {
            value = getConfigurationMgrHelper().getSettingValue(name);
        }
        catch (RemoteException e)
        {
            throw new IllegalStateException(e);
        }
        if (value == null)
        {
            throw new IllegalArgumentException("Unknown system setting " + name);
        }
        return value;
    }

    public int getIntegerSettingValue(String name)
    {
        // E.g. " 15 " yields 15; text that is not a number throws NumberFormatException.
        return Integer.parseInt(getStringSettingValue(name).trim());
    }

    /**
     * True for "true" or "1".
     */
    public boolean getBooleanSettingValue(String name)
    {
        String value = getStringSettingValue(name).trim();
        // Case is ignored only for "true": "TRUE" gives true, while "yes" or "0" give false.
        return value.equalsIgnoreCase("true") || value.equals("1");
    }

    public boolean hasModule(String module)
    {
        try
        {
            return getConfigurationMgrHelper().hasModule(module);
        }
        catch (RemoteException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
