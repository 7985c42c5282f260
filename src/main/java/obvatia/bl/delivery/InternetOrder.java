/*
 * An order that holds only a date, null until set; its id is -1 unless set, from the no-argument
 * PersistentObject constructor.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

import java.sql.Date;

public class InternetOrder extends PersistentObject
{
    private Date date;

    public Date getDate() { return date; }

    public void setDate(Date date) { this.date = date; }
}
