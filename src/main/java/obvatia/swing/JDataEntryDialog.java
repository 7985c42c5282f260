/*
 * Builds the whole dialog in its constructor: a text label, the subclass's presentation object
 * after its jbInit, and a Close button that disposes the dialog. The presentation object is
 * enabled only for access level 0. setMode can only disable it further, setPersistentObject
 * forwards the object to it, and showDialog packs the dialog, centres it on its owner and shows
 * it.
 */
package obvatia.swing;

import obvatia.bl.PersistentObject;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A dialog that shows the presentation object made by createPresentationObject for one object of
 * a list.
 */
public abstract class JDataEntryDialog extends JDialog implements DataEntryFormIC
{
    private final JLabel lblText = new JLabel();
    private final JABSPresentationObject presentationObject;

    public JDataEntryDialog(int accessLevel, IABSTableModel model, boolean modal)
    {
        setModal(modal);
        // Called from this constructor, before the subclass's field initializers run, so
        // createPresentationObject must not depend on subclass fields set in declarations.
        presentationObject = createPresentationObject();
        presentationObject.jbInit();
        presentationObject.setEnabled(accessLevel == 0);
        JButton btnClose = new JButton(ABSResourceBundle.getBundle("Buttons_Res").getString("btnClose_Text"));
        btnClose.addActionListener(e -> dispose());
        JPanel south = new JPanel();
        south.add(btnClose);
        lblText.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        getContentPane().add(lblText, BorderLayout.NORTH);
        getContentPane().add(presentationObject, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
    }

    protected abstract JABSPresentationObject createPresentationObject();

    public void setTitleForm(String title)
    {
        setTitle(title);
    }

    public void setTextLabel(String text)
    {
        lblText.setText(text);
    }

    /**
     * The view mode shows the object read only.
     */
    @Override
    public void setMode(int dialogMode)
    {
        // MODIFY_MODE changes nothing, so a dialog built with a non-zero access level stays
        // disabled even in modify mode.
        if (dialogMode == VIEW_MODE)
        {
            presentationObject.setEnabled(false);
        }
    }

    @Override
    public void setPersistentObject(PersistentObject po)
    {
        presentationObject.setPersistentObject(po);
    }

    @Override
    public void showDialog()
    {
        pack();
        setLocationRelativeTo(getOwner());
        // For a modal dialog this call blocks until the dialog is closed.
        setVisible(true);
    }
}
