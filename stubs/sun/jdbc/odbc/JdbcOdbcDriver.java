// Stand-in for the JDBC-ODBC bridge that Java no longer has: takes jdbc:odbc:<dsn> for a data
// source registered through ODBCDSNManager and hands on to UCanAccess, the Access JDBC driver.
package sun.jdbc.odbc;

import XBuilder.DataBase.LowLevel.ODBCDSNManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {
	private static final String PREFIX = "jdbc:odbc:";

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String dsn = url.substring(PREFIX.length());
		// Unlike the real bridge, which goes through the ODBC driver manager, only data sources
		// that ODBCDSNManager maps to a file are found here, and each one is opened with
		// UCanAccess.
		String file = ODBCDSNManager.getFile(dsn);
		if (file == null) {
			throw new SQLException("no ODBC data source '" + dsn + "'");
		}
		Connection access = DriverManager.getConnection("jdbc:ucanaccess://" + file, info);
		// ODBC quotes names with "..."; Access SQL wants [...]
		return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] {Connection.class}, (proxy, method, args) -> {
				if (method.getName().equals("nativeSQL")) {
					return ((String) args[0]).replaceAll("\"([^\"]*)\"", "[$1]");
				}
				try {
					return method.invoke(access, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			});
	}

	public boolean acceptsURL(String url) {
		return url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
