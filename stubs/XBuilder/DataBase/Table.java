// Stand-in for the XBuilder host's Table: a required table, the query that fills it, and the
// model of its rows.
package XBuilder.DataBase;

import XBuilder.Project.StylesheetSuppliments.TableRequirement;

public class Table implements Comparable<Table> {
	private TableRequirement requirement;
	private DBAccount account;
	private String tableNameOrQuery;
	private int tableType;
	private boolean queryValid;
	private JDBCAdapter model;

	public Table(TableRequirement requirement) {
		this.requirement = requirement;
	}

	public void setAccount(DBAccount account) {
		this.account = account;
	}

	public TableRequirement getTableRequirement() {
		return requirement;
	}

	public void setTableNameOrQuery(String tableNameOrQuery) {
		this.tableNameOrQuery = tableNameOrQuery;
	}

	public void setTableType(int tableType) {
		this.tableType = tableType;
	}

	public void setQueryValid(boolean queryValid) {
		this.queryValid = queryValid;
	}

	/** Runs the query through the account and keeps the result. */
	public JDBCAdapter getTableModel(String query) {
		model = new JDBCAdapter(account, query);
		return model;
	}

	public JDBCAdapter getTableModel() {
		return model;
	}

	public boolean isValid() {
		return queryValid && requirement.isValid();
	}

	public int compareTo(Table other) {
		return requirement.compareTo(other.requirement);
	}

	public String toString() {
		return requirement.getRequiredName();
	}
}
