// Stand-in for the XBuilder host's DBAccount: how to reach the project's database.
package XBuilder.DataBase;

public class DBAccount {
	private String userName;
	private String userPassword;
	private String dataSourceName;
	private String dataBaseDriver;
	private boolean isValid;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	/** the JDBC URL */
	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	/** the JDBC driver's class name */
	public String getDataBaseDriver() {
		return dataBaseDriver;
	}

	public void setDataBaseDriver(String dataBaseDriver) {
		this.dataBaseDriver = dataBaseDriver;
	}

	public void setIsValid(boolean isValid) {
		this.isValid = isValid;
	}
}
