// Stand-in for the XBuilder host's Project: a project folder with its database data.
package XBuilder.Project;

import XBuilder.DataBase.DBProjectData;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

public class Project {
	private File dir;
	private DBProjectData dbData = new DBProjectData();
	private ProjectFileManager fileManager = new ProjectFileManager(this);

	public Project(File dir) {
		this.dir = dir.getAbsoluteFile();
	}

	public String getProjectPath() {
		return dir.getPath();
	}

	public File getXMLDir() {
		return new File(dir, "XML");
	}

	public File getPreviewDir() {
		return new File(dir, "Preview");
	}

	public File getOutputDir() {
		return new File(dir, "Output");
	}

	public ProjectFileManager getFileManager() {
		return fileManager;
	}

	public DBProjectData getDataBaseProjectData() {
		return dbData;
	}

	/** the required tables; empty when none were read */
	public Set getTables() {
		Set tables = dbData.getRequiredTables();
		return tables == null ? new TreeSet() : tables;
	}

	/** The host redraws its project tree here; there is no tree in the stand-in. */
	public void rebuildDBInfoSubtree() {
	}
}
