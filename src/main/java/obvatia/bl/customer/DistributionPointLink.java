package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A distribution (consumption) point as other objects refer to it: id, number and description.
 */
public class DistributionPointLink extends PersistentObject
{
    private long distributionPointNumber;
    private String description;

    public DistributionPointLink(long id, long distributionPointNumber, String description)
    {
        super(id);
        this.distributionPointNumber = distributionPointNumber;
        this.description = description;
    }

    public long getDistributionPointNumber() { return distributionPointNumber; }

    public String getDescription() { return description; }
}
