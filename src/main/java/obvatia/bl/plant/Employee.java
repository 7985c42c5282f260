/*
 * An employee with a number kept apart from the id, a name, its plant as a plain id rather than a
 * Plant, and an active flag. All are set after construction, so a new employee is inactive, with
 * number and plant id 0 and no name.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

public class Employee extends PersistentObject
{
    private long employeeNumber;
    private String name;
    private long plantID;
    private boolean active;

    public Employee(long id)
    {
        super(id);
    }

    public long getEmployeeNumber() { return employeeNumber; }

    public void setEmployeeNumber(long number) { employeeNumber = number; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public long getPlantID() { return plantID; }

    public void setPlantID(long plantID) { this.plantID = plantID; }

    public boolean isActive() { return active; }

    public void setActive(boolean active) { this.active = active; }
}
