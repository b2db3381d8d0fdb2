// Stand-in for the XBuilder host's GUISession: the open project and the host's text resources.
package XBuilder;

import XBuilder.Project.Project;

import java.awt.GraphicsEnvironment;
import java.util.Map;

public class GUISession {
	private static GUISession instance = new GUISession();
	private static Map<String, String> resources = Map.of(
		"SetupDefaultDBQ", "Map the required tables onto the default database?",
		"SetupDefaultDBT", "Default database",
		"Error", "Error");

	private Project project;

	public static GUISession getInstance() {
		return instance;
	}

	/** true when Java has a display */
	public boolean useGUI() {
		return !GraphicsEnvironment.isHeadless();
	}

	public static String getResource(String key) {
		return resources.get(key);
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
}
