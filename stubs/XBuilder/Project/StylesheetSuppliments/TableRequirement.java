// Stand-in for the XBuilder host's TableRequirement: a table the output needs, with its columns
// and its "orderBy" property.
package XBuilder.Project.StylesheetSuppliments;

import java.util.ArrayList;
import java.util.HashMap;

public class TableRequirement implements Comparable<TableRequirement> {
	/** the orderBy of a table that names no column */
	public static final String EMPTY = "!Empty";

	private String requiredName;
	private HashMap<String, Object> props = new HashMap<String, Object>();
	private ArrayList<ColumnRequirement> columns = new ArrayList<ColumnRequirement>();
	private TableRequirementPropertiesChecker checker;

	public TableRequirement(String requiredName) {
		this.requiredName = requiredName;
		props.put("orderBy", EMPTY);
	}

	public String getRequiredName() {
		return requiredName;
	}

	public HashMap<String, Object> getProps() {
		return props;
	}

	public ArrayList<ColumnRequirement> getColumnRequirements() {
		return columns;
	}

	public void setPropertiesChecker(TableRequirementPropertiesChecker checker) {
		this.checker = checker;
	}

	/** The real name of the column with the given required name; EMPTY stays EMPTY. */
	public String getReal(String requiredColumnName) {
		if (EMPTY.equals(requiredColumnName)) {
			return EMPTY;
		}
		for (ColumnRequirement c : columns) {
			if (c.getRequiredName().equals(requiredColumnName)) {
				return c.getRealName();
			}
		}
		throw new IllegalArgumentException("no required column '" + requiredColumnName + "'");
	}

	public boolean isValid() {
		return checker.isValid(this);
	}

	/** By required name, then, where the checker finds the properties unequal, by orderBy. */
	public int compareTo(TableRequirement other) {
		int c = requiredName.compareTo(other.requiredName);
		if (c != 0 || checker.propertiesEqual(this, other)) {
			return c;
		}
		return ((String) props.get("orderBy")).compareTo((String) other.props.get("orderBy"));
	}
}
