package obvatia.swing;

import obvatia.bl.PersistentObject;

import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A form that shows one object. Its constructor builds nothing: whoever shows it sets it up and
 * then calls jbInit().
 */
public abstract class JABSPresentationObject extends JPanel
{
    protected PersistentObject persistentObject;

    public abstract PersistentObject load(long oID);

    public abstract boolean isSomethingChanged();

    protected abstract void jbInit();

    public void setPersistentObject(PersistentObject po)
    {
        persistentObject = po;
    }

    public Frame getParentFrame()
    {
        return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
    }
}
