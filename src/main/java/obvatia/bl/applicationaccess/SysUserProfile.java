package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Employee;

import java.util.HashMap;

/**
 * The logged-in user: employee, business unit, language and access level per function id.
 */
public class SysUserProfile extends PersistentObject
{
    private Employee employee;
    private BusinessUnit businessUnit;
    private Language language;
    private final HashMap<Integer, Integer> accessLevels = new HashMap<>();

    public Employee getEmployee() { return employee; }

    public void setEmployee(Employee employee) { this.employee = employee; }

    public BusinessUnit getBusinessUnit() { return businessUnit; }

    public void setBusinessUnit(BusinessUnit businessUnit) { this.businessUnit = businessUnit; }

    public Language getLanguage() { return language; }

    public void setLanguage(Language language) { this.language = language; }

    /**
     * 0 is full access, 1 read only; a function the profile does not name is read only.
     */
    public int getAccessLevel(int functionID) { return accessLevels.getOrDefault(functionID, 1); }

    public void setAccessLevel(int functionID, int level) { accessLevels.put(functionID, level); }
}
