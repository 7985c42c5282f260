/*
 * A delivery point as a reference: id, code and description, all fixed when built, with no
 * setters.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

public class DeliveryPointLink extends PersistentObject
{
    private long code;
    private String description;

    public DeliveryPointLink(long id, long code, String description)
    {
        super(id);
        this.code = code;
        this.description = description;
    }

    public long getCode() { return code; }

    public String getDescription() { return description; }
}
