// Stand-in for the XBuilder host's interface through which a plug-in judges table requirements.
package XBuilder.Project.StylesheetSuppliments;

public interface TableRequirementPropertiesChecker {
	boolean isValid(TableRequirement requirement);
	boolean propertiesEqual(TableRequirement first, TableRequirement second);
}
