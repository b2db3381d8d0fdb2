// Stand-in for the XBuilder host's DBProjectData: the project's required tables and account.
package XBuilder.DataBase;

import java.util.TreeSet;

public class DBProjectData {
	private TreeSet<Table> requiredTables;
	private DBAccount account = new DBAccount();

	public TreeSet<Table> getRequiredTables() {
		return requiredTables;
	}

	public void setRequiredTables(TreeSet<Table> tables) {
		requiredTables = tables;
	}

	public DBAccount getAccount() {
		return account;
	}
}
