package obvatia.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A panel that lays its components out in a grid of rows and columns, each aligned left.
 */
public class ABSGridBagPanel extends JPanel
{
    public static final Dimension LONG_2_FIELD = new Dimension(320, 22);
    public static final Dimension LONG_FIELD = new Dimension(220, 22);
    public static final Dimension MEDIUM_FIELD = new Dimension(120, 22);
    public static final Dimension SHORT_FIELD = new Dimension(90, 22);

    public ABSGridBagPanel()
    {
        super(new GridBagLayout());
    }

    public void addComponent(Component c, int row, int col)
    {
        addComponent(c, row, col, 1, 1);
    }

    public void addComponent(Component c, int row, int col, int width, int height)
    {
        addFilledComponent(c, row, col, width, height, GridBagConstraints.NONE);
    }

    /**
     * Adds c spanning width columns and height rows; fill is a GridBagConstraints fill value.
     */
    public void addFilledComponent(Component c, int row, int col, int width, int height, int fill)
    {
        add(c, new GridBagConstraints(col, row, width, height, 0, 0, GridBagConstraints.WEST, fill, new Insets(2, 4, 2, 4), 0, 0));
    }
}
