// Stand-in for the XBuilder host's status bar: a debug line each.
package XBuilder.Utils.SystemStatus;

import XBuilder.Utils.Logging.XMLLogger;

public class SystemStatus {
	public static void sendSystemEvent(int event) {
		XMLLogger.debugMessage("system event " + event, 5);
	}

	public static void setSystemStatus(int status, int value) {
		XMLLogger.debugMessage("system status " + status + " = " + value, 5);
	}
}
