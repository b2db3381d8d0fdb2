// Stand-in for the XBuilder host's error for a data source that cannot be registered.
package XBuilder.DataBase.LowLevel;

public class DSNRegistrationFailedException extends Exception {
	public DSNRegistrationFailedException(String message) {
		super(message);
	}
}
