/*
 * A route whose id and route number are held apart, plus a description, all fixed when built; the
 * garment example passes one value as both id and number.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

public class Route extends PersistentObject
{
    private long routeNumber;
    private String description;

    public Route(long id, long routeNumber, String description)
    {
        super(id);
        this.routeNumber = routeNumber;
        this.description = description;
    }

    public long getRouteNumber() { return routeNumber; }

    public String getDescription() { return description; }
}
