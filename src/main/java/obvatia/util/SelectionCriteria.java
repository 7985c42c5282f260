/*
 * Keeps an ordered list of conditions, each a field name, an operator code and a value. Conditions
 * can be added with duplicates allowed, removed by instance, cleared, counted or fetched for one
 * field, and makeCopy gives a second criteria that shares the condition objects.
 */
package obvatia.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Conditions on named fields that narrow what a list shows.
 */
public class SelectionCriteria implements Serializable
{
    public static final int EQUAL = 1;
    public static final int NOT_EQUAL = 2;

    private ArrayList<ConditionObject> conditions = new ArrayList<>();

    public static class ConditionObject implements Serializable
    {
        public String fieldName;
        public int relOperator;
        public Object value;

        public ConditionObject(String fieldName, int relOperator, Object value)
        {
            this.fieldName = fieldName;
            this.relOperator = relOperator;
            this.value = value;
        }
    }

    public void addCondition(String fieldName, int relOperator, Object value)
    {
        conditions.add(new ConditionObject(fieldName, relOperator, value));
    }

    /**
     * ConditionObject does not override equals, so only the same instance is removed, such as one
     * returned by getConditionsForField; a new object with equal fields removes nothing.
     */
    public void removeCondition(ConditionObject co)
    {
        conditions.remove(co);
    }

    public void clearConditions()
    {
        conditions.clear();
    }

    public int getNoConditions()
    {
        return conditions.size();
    }

    public List<ConditionObject> getConditionsForField(String fieldName)
    {
        return conditions.stream().filter(co -> co.fieldName.equals(fieldName)).collect(Collectors.toList());
    }

    /**
     * A copy whose condition list can change without touching this one.
     */
    public Object makeCopy()
    {
        SelectionCriteria copy = new SelectionCriteria();
        // A new list holding the same ConditionObject instances: adding to or removing from the
        // copy leaves this list alone, but changing a condition's public fields shows in both.
        copy.conditions = new ArrayList<>(conditions);
        return copy;
    }
}
