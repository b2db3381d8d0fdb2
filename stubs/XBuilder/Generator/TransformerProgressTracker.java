// Stand-in for the XBuilder host's progress of an XSL transformation: a debug line each.
package XBuilder.Generator;

import XBuilder.Utils.Logging.XMLLogger;

public class TransformerProgressTracker {
	public void setMaxValue(int max) {
		XMLLogger.debugMessage("transformation progress up to " + max, 5);
	}

	public static void stop() {
		XMLLogger.debugMessage("transformation progress stopped", 5);
	}
}
