// Stand-in for the XBuilder host's part in a run: loads the plug-in by name for a project folder
// and drives its builder through every job.
package XBuilder;

import XBuilder.OutputBuilder.OutputBuilder;
import XBuilder.OutputBuilder.OutputBuilderFactoryInterface;
import XBuilder.Project.Project;

import java.io.File;

public class Main {
	public static void main(String[] args) throws Exception {
		File dir = new File(args.length > 0 ? args[0] : ".").getAbsoluteFile();
		Project project = new Project(dir);
		GUISession.getInstance().setProject(project);
		project.getFileManager().updateOutputDirs();

		OutputBuilderFactoryInterface factory = (OutputBuilderFactoryInterface)
			Class.forName("OutputBuilderFactory").getDeclaredConstructor().newInstance();
		OutputBuilder builder = factory.createOutputBuilder(project);
		builder.readRequirements(new File(dir, "requirements"));
		builder.readRequirementDefaults(new File(dir, "requirements.default"));
		builder.updateXML();
		builder.updateHTML();
		builder.updatePreviewXML();
		builder.updatePreviewHTML();

		System.out.println("XML: " + project.getXMLDir());
		System.out.println("HTML: " + project.getOutputDir());
		System.out.println("Previews: " + project.getPreviewDir());
		// the confirm dialog leaves AWT threads running
		System.exit(0);
	}
}
