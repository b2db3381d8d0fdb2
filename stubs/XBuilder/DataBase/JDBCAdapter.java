// Stand-in for the XBuilder host's JDBCAdapter: the rows of one query, as a table model.
package XBuilder.DataBase;

import XBuilder.Utils.Logging.XMLLogger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class JDBCAdapter extends AbstractTableModel {
	private String[] columnNames = new String[0];
	private ArrayList<Object[]> rows = new ArrayList<Object[]>();

	/** Runs the query through the account's driver; an error leaves the model empty. */
	public JDBCAdapter(DBAccount account, String query) {
		try {
			Class.forName(account.getDataBaseDriver());
			Connection connection = DriverManager.getConnection(account.getDataSourceName(),
				account.getUserName(), account.getUserPassword());
			try {
				ResultSet rs = connection.createStatement().executeQuery(connection.nativeSQL(query));
				ResultSetMetaData md = rs.getMetaData();
				String[] names = new String[md.getColumnCount()];
				for (int i = 0; i < names.length; i++) {
					names[i] = md.getColumnName(i + 1);
				}
				while (rs.next()) {
					Object[] row = new Object[names.length];
					for (int i = 0; i < names.length; i++) {
						row[i] = rs.getObject(i + 1);
					}
					rows.add(row);
				}
				columnNames = names;
			} finally {
				connection.close();
			}
		} catch (Exception e) {
			rows.clear();
			XMLLogger.error("JDBCAdapter -- " + e);
		}
	}

	public int getTotalRows() {
		return rows.size();
	}

	/** The host converts the text of some databases here; there is nothing to convert. */
	public void setChangeEncoding(boolean changeEncoding) {
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Object getValueAt(int row, int column) {
		return rows.get(row)[column];
	}
}
