/*
 * Keeps a read-only field showing the full weekday name, in the default locale, of the date that a
 * JABSDateField parses from its text. It updates on every document edit, so it follows uncommitted
 * typing too, not just committed dates.
 */
package obvatia.swing;

import java.sql.Date;
import java.time.format.TextStyle;
import java.util.Locale;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Shows the weekday of the date that a date field shows, following every change of its text.
 */
public class JABSRedisplayDate extends JABSRedisplayField
{
    public void setRedisplayFor(JABSDateField dateField)
    {
        Runnable update = () -> {
            Date date = dateField.getSQLDate();
            // Text that does not parse, such as a half-typed date, empties the field.
            setText(date == null ? "" : date.toLocalDate().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()));
        };
        dateField.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void insertUpdate(DocumentEvent e)
            {
                update.run();
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                update.run();
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                update.run();
            }
        });
        // Runs once right away so the field matches any text already present; each call to
        // setRedisplayFor adds another listener.
        update.run();
    }
}
