package obvatia.forms.scan;

import obvatia.swing.JABSTablePanel;

/**
 * A list of garment delivery scans from which JGenerateGarmentDN is opened.
 */
public abstract class GarmentDeliveryNoteAbstractTable extends JABSTablePanel
{
    public GarmentDeliveryNoteAbstractTable(boolean readOnly, int functionID)
    {
        super(readOnly, functionID);
    }

    /**
     * The kind of list; types 2 and 3 lock the delivery date of the form.
     */
    public abstract int getTableType();
}
