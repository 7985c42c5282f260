package obvatia.bl.applicationaccess;

import java.io.Serializable;

/**
 * One value stored on the server under a report run id.
 */
public class ReportParam implements Serializable
{
    private final long value;

    public ReportParam(long value)
    {
        this.value = value;
    }
}
