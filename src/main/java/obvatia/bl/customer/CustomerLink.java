package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A customer as other objects refer to it: id, number and name.
 */
public class CustomerLink extends PersistentObject
{
    private long customerNumber;
    private String name;

    public CustomerLink(long id, long customerNumber, String name)
    {
        super(id);
        this.customerNumber = customerNumber;
        this.name = name;
    }

    public long getCustomerNumber() { return customerNumber; }

    public String getName() { return name; }
}
