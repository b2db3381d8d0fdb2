// Stand-in for the XBuilder host's progress bar: a debug line each.
package XBuilder.Utils.Progress;

import XBuilder.Utils.Logging.XMLLogger;

public class SystemProgressNotifier {
	private static SystemProgressNotifier instance = new SystemProgressNotifier();

	public static SystemProgressNotifier getInstance() {
		return instance;
	}

	public void sendProgressStarted(String task) {
		XMLLogger.debugMessage("progress started: " + task, 5);
	}

	public void sendProgressEvent(int percent) {
		XMLLogger.debugMessage("progress " + percent + "%", 10);
	}

	public void sendProgressFinished(String task) {
		XMLLogger.debugMessage("progress finished: " + task, 5);
	}
}
