/*
 * A business unit whose code and plant are set after construction; both are null until then.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

public class BusinessUnit extends PersistentObject
{
    private String code;
    private Plant plant;

    public BusinessUnit(long id)
    {
        super(id);
    }

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }

    public Plant getPlant() { return plant; }

    public void setPlant(Plant plant) { this.plant = plant; }
}
