// Stand-in for the XBuilder host's ODBCDSNManager, which registers ODBC data sources with the
// operating system. Here the registry lasts for this run; sun.jdbc.odbc.JdbcOdbcDriver reads it.
package XBuilder.DataBase.LowLevel;

import java.io.File;
import java.util.HashMap;

public class ODBCDSNManager {
	private static final String ACCESS_DRIVER = "Microsoft Access Driver (*.mdb)";

	private static HashMap<String, String> files = new HashMap<String, String>();

	public void registerDSN(String dsn, String description, String file, String driver)
			throws DSNRegistrationFailedException {
		if (!ACCESS_DRIVER.equals(driver)) {
			throw new DSNRegistrationFailedException("no ODBC driver '" + driver + "'");
		}
		if (!new File(file).isFile()) {
			throw new DSNRegistrationFailedException("no database file " + file);
		}
		files.put(dsn, file);
	}

	/** the database file of a registered data source, or null */
	public static String getFile(String dsn) {
		return files.get(dsn);
	}
}
