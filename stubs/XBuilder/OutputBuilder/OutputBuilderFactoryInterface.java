// Stand-in for the XBuilder host's interface of the class it loads from a plug-in by name.
package XBuilder.OutputBuilder;

import XBuilder.Project.Project;

public interface OutputBuilderFactoryInterface {
	OutputBuilder createOutputBuilder(Project project);
}
