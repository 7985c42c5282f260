package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A department as other objects refer to it: id, number and description.
 */
public class DepartmentLink extends PersistentObject
{
    private long departmentNumber;
    private String description;

    public DepartmentLink(long id, long departmentNumber, String description)
    {
        super(id);
        this.departmentNumber = departmentNumber;
        this.description = description;
    }

    public long getDepartmentNumber() { return departmentNumber; }

    public String getDescription() { return description; }
}
