package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/**
 * The light form of a packing note that a generation reports as processed.
 */
public class PackingNoteVO extends PersistentObject
{
    private final long noteNumber;
    private final boolean useOldPackingNoteReport;

    public PackingNoteVO(PackingNote pn)
    {
        super(pn.getID());
        noteNumber = pn.getNoteNumber();
        useOldPackingNoteReport = pn.isUseOldPackingNoteReport();
    }

    /**
     * Takes a value object as it is and makes one of a packing note.
     */
    public static PackingNoteVO extractVO(Object o)
    {
        return o instanceof PackingNote ? new PackingNoteVO((PackingNote) o) : (PackingNoteVO) o;
    }

    public long getNoteNumber() { return noteNumber; }

    public boolean isUseOldPackingNoteReport() { return useOldPackingNoteReport; }
}
