/*
 * A distribution point whose number, description and transport label count are set after
 * construction; until then the number and the label count are 0 and the description null.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

public class DistributionPoint extends PersistentObject
{
    private long number;
    private String description;
    private int noOfTransportLabels;

    public DistributionPoint(long id)
    {
        super(id);
    }

    public long getNumber() { return number; }

    public void setNumber(long number) { this.number = number; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public int getNoOfTransportLabels() { return noOfTransportLabels; }

    public void setNoOfTransportLabels(int value) { noOfTransportLabels = value; }
}
