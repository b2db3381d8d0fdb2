// Stand-in for the XBuilder host's ColumnRequirement: a required column and its mapping.
package XBuilder.Project.StylesheetSuppliments;

public class ColumnRequirement {
	private String requiredName;
	private String realName;
	private String htmlName;

	public ColumnRequirement(String requiredName, String type) {
		this.requiredName = requiredName;
	}

	public String getRequiredName() {
		return requiredName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getHTMLName() {
		return htmlName;
	}

	public void setHTMLName(String htmlName) {
		this.htmlName = htmlName;
	}
}
