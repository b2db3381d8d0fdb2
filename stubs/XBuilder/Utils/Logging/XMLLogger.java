// Stand-in for the XBuilder host's XMLLogger: errors, warnings and messages go to System.err;
// debug lines only when the system property XMLLogger.level is set (1 to 10, higher shows more).
package XBuilder.Utils.Logging;

import java.util.Arrays;

public class XMLLogger {
	private static int level = Integer.getInteger("XMLLogger.level", 0);

	public static void error(String msg) {
		System.err.println("ERROR: " + msg);
	}

	public static void warning(String msg) {
		System.err.println("WARNING: " + msg);
	}

	public static void message(String msg) {
		System.err.println(msg);
	}

	public static void debugMessage(String msg) {
		debugMessage(msg, 1);
	}

	public static void debugMessage(String msg, int msgLevel) {
		if (msgLevel <= level) {
			System.err.println("DEBUG: " + msg);
		}
	}

	public static void printValue(String name, Object value) {
		debugMessage(name + " = " + value);
	}

	public static void beginClassMethod(Object obj, String name) {
		debugMessage("begin " + obj.getClass().getName() + "::" + name);
	}

	public static void beginClassMethod(Object obj, String name, String[] names, Object[] values) {
		debugMessage("begin " + obj.getClass().getName() + "::" + name
			+ Arrays.toString(names) + " = " + Arrays.toString(values));
	}

	public static void endClassMethod() {
		debugMessage("end");
	}

	public static void endClassMethod(Object obj, String name) {
		debugMessage("end " + obj.getClass().getName() + "::" + name);
	}
}
