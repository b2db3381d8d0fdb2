// Stand-in for the XBuilder host's StyleParameter: a named stylesheet parameter.
package XBuilder.Project;

public class StyleParameter {
	private String name;
	private String value;

	public StyleParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
