package obvatia.forms.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Employee;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ExceptionHandler;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * An employee typed by number or, when searchable, picked from the list of selectable employees.
 * The editor is a JABSStringTextField, which masks the number when asterisks are allowed.
 */
public class JABSEmployeeSearchField extends JComboBox<Object>
{
    private final ArrayList<Employee> allEmployees = new ArrayList<>();
    private boolean searchable = true;
    private boolean filterForActivePlant;
    private boolean allowAsterix;
    private boolean notNull;

    /**
     * @param context the screen the field is used on
     */
    public JABSEmployeeSearchField(String context)
    {
        try
        {
            allEmployees.addAll(ProxyAppServer.getInstance().getCustomerMgr().getAllEmployees());
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        }
        setEditable(true);
        setEditor(new BasicComboBoxEditor()
        {
            @Override
            protected JABSStringTextField createEditorComponent()
            {
                JABSStringTextField field = new JABSStringTextField();
                field.setBorder(null);
                return field;
            }

            /**
             * Shows an employee as number and name, masked as the number alone.
             */
            @Override
            public void setItem(Object item)
            {
                String text = item instanceof Employee && allowAsterix ? String.valueOf(((Employee) item).getEmployeeNumber()) : label(item);
                ((JABSStringTextField) editor).setSavedSecretValue(text);
            }

            /**
             * The selectable employee whose number the field starts with, else the text typed.
             */
            @Override
            public Object getItem()
            {
                String text = ((JABSStringTextField) editor).getSecretValue().trim();
                Employee employee = getPersistentObjectForCode(text.split("\\s+")[0], false);
                return employee != null ? employee : text;
            }
        });
        setRenderer(new DefaultListCellRenderer()
        {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus)
            {
                return super.getListCellRendererComponent(list, label(value), index, selected, focus);
            }
        });
        fillList();
    }

    /**
     * An employee as number and name; anything else as its text.
     */
    private static String label(Object item)
    {
        return item instanceof Employee ? ((Employee) item).getEmployeeNumber() + "  " + ((Employee) item).getName() : item == null ? "" : item.toString();
    }

    /**
     * The employees that may be chosen: with the filter only the active ones of the current plant.
     */
    private List<Employee> getSelectableEmployees()
    {
        long plantID = filterForActivePlant ? ABSSettings.getCurrentBusinessUnit().getPlant().getID() : 0;
        return allEmployees.stream().filter(e -> !filterForActivePlant || e.isActive() && e.getPlantID() == plantID).collect(Collectors.toList());
    }

    private void fillList()
    {
        setModel(new DefaultComboBoxModel<>(searchable ? new Vector<>(getSelectableEmployees()) : new Vector<>()));
        setSelectedItem(null);
    }

    /**
     * False leaves no list to pick from: the number can only be typed.
     */
    public void setSearchable(boolean searchable)
    {
        this.searchable = searchable;
        fillList();
    }

    /**
     * True shows a '*' for each digit typed.
     */
    public void setAllowAsterix(boolean allowAsterix)
    {
        this.allowAsterix = allowAsterix;
        ((JABSStringTextField) getEditor().getEditorComponent()).setAllowAsterix(allowAsterix);
    }

    /**
     * Kept for whoever checks that an employee was chosen.
     */
    public void setNotNull(boolean notNull)
    {
        this.notNull = notNull;
    }

    public void setFilterForActivePlantAndDialog(boolean filter)
    {
        this.filterForActivePlant = filter;
        fillList();
    }

    /**
     * The selectable employee with this number, or null.
     */
    public Employee getPersistentObjectForCode(String number, boolean showMessage)
    {
        for (Employee e : getSelectableEmployees())
        {
            if (String.valueOf(e.getEmployeeNumber()).equals(number))
            {
                return e;
            }
        }
        return null;
    }

    public void setPersistentObject(PersistentObject po)
    {
        setSelectedItem(po);
    }

    /**
     * The employee picked or whose number is typed, or null.
     */
    public Employee getSelectedEmployee()
    {
        Object item = getEditor().getItem();
        return item instanceof Employee ? (Employee) item : null;
    }
}
