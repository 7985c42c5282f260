/*
 * Lazily fetches the user's business unit and language from the server's user profile, and the
 * workstation settings from the configuration helper, on the first call to any getter; later calls
 * return the cached values. load is synchronized, so concurrent first calls fetch only once. A
 * RemoteException is rethrown as an IllegalStateException, and the next getter call tries again.
 */
package obvatia.swing;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.WorkstationSettings;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.proxy.ProxyAppServer;

import java.rmi.RemoteException;

/**
 * The client's current business unit, language and workstation settings, taken from the server
 * once.
 */
public final class ABSSettings
{
    private static BusinessUnit currentBusinessUnit;
    private static Language currentLanguage;
    private static WorkstationSettings workstationSettings;

    private ABSSettings()
    {
    }

    private static synchronized void load()
    {
        // workstationSettings is assigned last and serves as the loaded marker, so a load that
        // fails part way is retried in full; a null from the server also leaves it unloaded and
        // causes a fresh fetch each time.
        if (workstationSettings == null)
        {
            try
            {
                SysUserProfile profile = ProxyAppServer.getInstance().getSysUserProfile();
                currentBusinessUnit = profile.getBusinessUnit();
                currentLanguage = profile.getLanguage();
                workstationSettings = ProxyAppServer.getInstance().getConfigurationMgrHelper().getWorkstationSettings();
            }
            catch (RemoteException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    public static BusinessUnit getCurrentBusinessUnit()
    {
        load();
        return currentBusinessUnit;
    }

    public static Language getCurrentLanguage()
    {
        load();
        return currentLanguage;
    }

    public static WorkstationSettings getWorkstationSettings()
    {
        load();
        return workstationSettings;
    }

    public static boolean isShowToolbarText()
    {
        return getWorkstationSettings().isShowToolbarText();
    }
}
