// Stand-in for the XBuilder host's ProjectFileManager: keeps the project's folders.
package XBuilder.Project;

public class ProjectFileManager {
	private Project prj;

	public ProjectFileManager(Project project) {
		prj = project;
	}

	public void updateOutputDirs() {
		prj.getXMLDir().mkdirs();
		prj.getPreviewDir().mkdirs();
		prj.getOutputDir().mkdirs();
	}
}
