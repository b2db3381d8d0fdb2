// Stand-in for the XBuilder host's LogPrintStream: a PrintStream onto the log (System.err).
package XBuilder.Utils.Logging;

import java.io.PrintStream;

public class LogPrintStream extends PrintStream {
	public LogPrintStream() {
		super(System.err, true);
	}
}
