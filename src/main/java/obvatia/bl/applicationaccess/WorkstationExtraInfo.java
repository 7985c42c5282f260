package obvatia.bl.applicationaccess;

import java.io.Serializable;

public class WorkstationExtraInfo implements Serializable
{
    /**
     * 0 locks the garment delivery note date, 1 allows changes but no past date, other values
     * allow any change.
     */
    private int allowChangeGDNDelDate;

    public int getAllowChangeGDNDelDate() { return allowChangeGDNDelDate; }

    public void setAllowChangeGDNDelDate(int value) { allowChangeGDNDelDate = value; }
}
