package obvatia.swing;

import obvatia.util.ABSUtil;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A date typed in the locale's date pattern. When the user commits a changed date (Enter or
 * leaving the field) it fires the property "selectedItem" and its date change listeners; dates
 * set by code fire nothing.
 */
public class JABSDateField extends JTextField
{
    private final ArrayList<ChangeListener> dateChangeListeners = new ArrayList<>();
    private Date committedDate;

    public JABSDateField()
    {
        super(10);
        addActionListener(e -> commitDate());
        addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                commitDate();
            }
        });
    }

    private static SimpleDateFormat getFormat()
    {
        SimpleDateFormat format = new SimpleDateFormat(ABSUtil.getDatePattern(Locale.getDefault()));
        format.setLenient(false);
        return format;
    }

    private void commitDate()
    {
        Date date = getSQLDate();
        if (!Objects.equals(date, committedDate))
        {
            Date old = committedDate;
            committedDate = date;
            firePropertyChange("selectedItem", old, date);
            dateChangeListeners.forEach(l -> l.stateChanged(new ChangeEvent(this)));
        }
    }

    /**
     * The date the text shows, or null when it shows none.
     */
    public Date getSQLDate()
    {
        try
        {
            return new Date(getFormat().parse(getText().trim()).getTime());
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    public Date getDate()
    {
        return getSQLDate();
    }

    public void setDate(Date date)
    {
        committedDate = date;
        setText(date == null ? "" : getFormat().format(date));
    }

    public boolean isNotNull()
    {
        return getSQLDate() != null;
    }

    /**
     * 0 lets the user type, any other right makes the field read only.
     */
    public void setAccessRight(int accessRight)
    {
        setEditable(accessRight == 0);
    }

    public void addDateChangeListener(ChangeListener listener)
    {
        dateChangeListeners.add(listener);
    }
}
