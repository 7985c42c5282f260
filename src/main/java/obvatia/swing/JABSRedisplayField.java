package obvatia.swing;

import javax.swing.JTextField;

/**
 * A read-only field that shows a value chosen elsewhere.
 */
public class JABSRedisplayField extends JTextField
{
    public JABSRedisplayField()
    {
        setEditable(false);
        setFocusable(false);
    }

    /**
     * Shows the code followed by the description.
     */
    public void setText(String code, String description)
    {
        setText((code + "  " + description).trim());
    }
}
