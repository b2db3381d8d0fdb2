// Stand-in for the XBuilder host's OutputBuilder: the base class of a plug-in's builder.
package XBuilder.OutputBuilder;

import XBuilder.Project.Project;
import XBuilder.Project.StylesheetSuppliments.InvalidRequirementsFormatException;

import java.io.File;

public abstract class OutputBuilder {
	protected Project prj;

	public OutputBuilder(Project project) {
		prj = project;
	}

	protected abstract void writeXML();
	protected abstract void writePreviewXML();
	protected abstract void writeHTML();
	protected abstract void writePreviewHTML();

	public abstract void readRequirements(File reqFile) throws InvalidRequirementsFormatException;
	public abstract void readRequirementDefaults(File deff);
	public abstract void reset();

	public void updateXML() {
		writeXML();
	}

	public void updatePreviewXML() {
		writePreviewXML();
	}

	public void updateHTML() {
		writeHTML();
	}

	public void updatePreviewHTML() {
		writePreviewHTML();
	}
}
