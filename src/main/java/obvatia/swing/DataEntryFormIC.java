package obvatia.swing;

import obvatia.bl.PersistentObject;

/**
 * A dialog that shows one object of a list.
 */
public interface DataEntryFormIC
{
    int VIEW_MODE = 0;
    int MODIFY_MODE = 1;

    void setMode(int mode);

    void setPersistentObject(PersistentObject po);

    void showDialog();
}
