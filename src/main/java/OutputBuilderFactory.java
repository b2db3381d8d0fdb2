import XBuilder.OutputBuilder.OutputBuilder;
import XBuilder.OutputBuilder.OutputBuilderFactoryInterface;
import XBuilder.Project.Project;

/**
 * The implementation of OutputBuilderFactoryInterface
 * that creates a JouristOutputBuilder
 */
public class OutputBuilderFactory  implements OutputBuilderFactoryInterface  {
	/**
	 * Each call returns a new builder for the given project.
	 */
	public OutputBuilder createOutputBuilder(Project project) {
		return new JouristOutputBuilder(project);
	}
}
