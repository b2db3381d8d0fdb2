// Stand-in for the XBuilder host's TableSorter: a sorted view of another table model.
package XBuilder.Utils.TableSorting;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class TableSorter extends AbstractTableModel {
	private TableModel model;
	private Integer[] rows;

	public TableSorter(TableModel model) {
		this.model = model;
		rows = new Integer[model.getRowCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = i;
		}
	}

	/** Orders the rows ascending by the column; equal rows keep their order. */
	public void sortByColumn(int column) {
		Arrays.sort(rows, (a, b) -> compare(model.getValueAt(a, column), model.getValueAt(b, column)));
	}

	private static int compare(Object a, Object b) {
		if (a == null || b == null) {
			return (a == null ? 0 : 1) - (b == null ? 0 : 1);
		}
		if (a instanceof Comparable && a.getClass() == b.getClass()) {
			return ((Comparable) a).compareTo(b);
		}
		return a.toString().compareTo(b.toString());
	}

	public int getRowCount() {
		return rows.length;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(rows[row], column);
	}
}
