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
    public abstract PersistentObject load(long oID);

    public abstract boolean isSomethingChanged();

    protected abstract void jbInit();

    /**
     * Hands in the object to show; a form that shows one overrides this.
     */
    public void setPersistentObject(PersistentObject po)
    {
    }

    public Frame getParentFrame()
    {
        return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
    }
}
