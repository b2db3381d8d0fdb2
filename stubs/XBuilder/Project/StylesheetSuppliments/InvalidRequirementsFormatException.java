// Stand-in for the XBuilder host's error for a requirements file that cannot be read.
package XBuilder.Project.StylesheetSuppliments;

public class InvalidRequirementsFormatException extends Exception {
	public InvalidRequirementsFormatException(String message) {
		super(message);
	}
}
