/*
 * A JTable with automatic row sorting, so view rows and model rows differ once the user sorts. It
 * maps view rows to model rows, sets renderers by model column index, and holds an IndexValidator
 * that JABSTablePanel checks before opening a row.
 */
package obvatia.swing;

import obvatia.util.IndexValidator;

import java.util.Collections;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A sortable table whose renderers are set by model column.
 */
public class JABSTable extends JTable
{
    private IndexValidator indexValidator;

    public JABSTable(TableModel model, TableColumnModel columnModel)
    {
        super(model, columnModel);
        setAutoCreateRowSorter(true);
    }

    public int convertViewRowToModelRow(int viewRow)
    {
        // A negative view row, such as -1 from getSelectedRow with nothing selected, yields -1 and
        // is never passed to the sorter.
        return viewRow < 0 ? -1 : convertRowIndexToModel(viewRow);
    }

    public void setCellRenderer(int modelColumn, TableCellRenderer renderer)
    {
        // Every column showing the model column gets the renderer; if no column shows it, nothing
        // changes.
        for (TableColumn column : Collections.list(getColumnModel().getColumns()))
        {
            if (column.getModelIndex() == modelColumn)
            {
                column.setCellRenderer(renderer);
            }
        }
    }

    public IndexValidator getIndexValidator() { return indexValidator; }

    public void setIndexValidator(IndexValidator indexValidator) { this.indexValidator = indexValidator; }
}
