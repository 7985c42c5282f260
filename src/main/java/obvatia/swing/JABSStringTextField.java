package obvatia.swing;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that, when asterisks are allowed, shows a '*' for each character typed and keeps
 * the real value apart.
 */
public class JABSStringTextField extends JTextField
{
    private boolean allowAsterix;
    private String secretValue = "";

    public JABSStringTextField()
    {
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter()
        {
            @Override
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs) throws BadLocationException
            {
                replace(fb, offset, 0, text, attrs);
            }

            @Override
            public void remove(FilterBypass fb, int offset, int length) throws BadLocationException
            {
                replace(fb, offset, length, "", null);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
            {
                String t = text == null ? "" : text;
                if (allowAsterix)
                {
                    secretValue = secretValue.substring(0, offset) + t + secretValue.substring(offset + length);
                    t = "*".repeat(t.length());
                }
                fb.replace(offset, length, t, attrs);
            }
        });
    }

    public void setAllowAsterix(boolean allowAsterix)
    {
        setText("");
        this.allowAsterix = allowAsterix;
        secretValue = "";
    }

    /**
     * Makes value the real value; masked when asterisks are allowed.
     */
    public void setSavedSecretValue(String value)
    {
        setText(value);
    }

    /**
     * The real value: what was typed or set, not the asterisks shown.
     */
    public String getSecretValue()
    {
        return allowAsterix ? secretValue : getText();
    }
}
