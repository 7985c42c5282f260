package obvatia.bl;

import java.io.Serializable;

/**
 * Base of every business object; the id is the object's key on the application server.
 */
public class PersistentObject implements Serializable
{
    private long id;

    public PersistentObject()
    {
        this(-1);
    }

    public PersistentObject(long id)
    {
        this.id = id;
    }

    public long getID() { return id; }

    public void setID(long id) { this.id = id; }
}
