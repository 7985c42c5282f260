package obvatia.swing.button;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.SwingConstants;

public class JABSButton extends JButton
{
    public JABSButton(boolean toolbarButton)
    {
        if (toolbarButton)
        {
            setMargin(new Insets(2, 4, 2, 4));
        }
    }

    /**
     * Whether TAB stops at the button.
     */
    public void setTABTraverseable(boolean traverseable)
    {
        setFocusable(traverseable);
    }

    /**
     * Shows the text below the icon, as toolbar buttons with text do.
     */
    public void setABSText()
    {
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setHorizontalTextPosition(SwingConstants.CENTER);
    }
}
