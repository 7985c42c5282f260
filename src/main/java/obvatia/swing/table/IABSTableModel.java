package obvatia.swing.table;

import java.util.Collection;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * A table model whose rows are made from a collection of objects.
 */
public interface IABSTableModel extends TableModel
{
    /**
     * The row at a model index.
     */
    Object getObjectAt(int row);

    void setData(Collection<?> data);

    /**
     * The field a filter condition on the column names, or null when the column can't be filtered.
     */
    String getFieldName(int column);

    /**
     * The values a filter on the column offers: shown text to the value passed.
     */
    Map<String, String> getFieldValues(int column);
}
