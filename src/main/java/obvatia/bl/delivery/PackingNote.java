/*
 * A packing note with its number, distribution point and a flag for the old report layout, all set
 * after construction. PackingNoteVO copies the id, the number and the flag but not the
 * distribution point, which stays null here until set.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPoint;

public class PackingNote extends PersistentObject
{
    private long noteNumber;
    private DistributionPoint distributionPoint;
    private boolean useOldPackingNoteReport;

    public PackingNote(long id)
    {
        super(id);
    }

    public long getNoteNumber() { return noteNumber; }

    public void setNoteNumber(long noteNumber) { this.noteNumber = noteNumber; }

    public DistributionPoint getDistributionPoint() { return distributionPoint; }

    public void setDistributionPoint(DistributionPoint dp) { distributionPoint = dp; }

    public boolean isUseOldPackingNoteReport() { return useOldPackingNoteReport; }

    public void setUseOldPackingNoteReport(boolean value) { useOldPackingNoteReport = value; }
}
