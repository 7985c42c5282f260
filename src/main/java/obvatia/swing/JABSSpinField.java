package obvatia.swing;

import java.text.ParseException;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A whole number between a minimum and a maximum, typed or spun.
 */
public class JABSSpinField extends JSpinner
{
    /**
     * Starts at the minimum; the field is as wide as the maximum needs.
     */
    public void setMinMaxValues(int min, int max)
    {
        setModel(new SpinnerNumberModel(min, min, max, 1));
    }

    public void setIntValue(int value)
    {
        setValue(value);
    }

    /**
     * The value, with a valid number still being typed taken first.
     */
    public int getIntValue()
    {
        try
        {
            commitEdit();
        }
        catch (ParseException e)
        {
            // the text is no valid value: the last one stays
        }
        return ((Number) getValue()).intValue();
    }
}
