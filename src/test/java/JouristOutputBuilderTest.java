/*
 * Tests the builder that OutputBuilderFactory creates, driving it on a copy of the example project
 * inside a fresh temporary folder. Each test reads the requirements file first, which defines the
 * tables, their columns and their orderby. Most tests then read requirements.default to map those
 * tables onto the Access database, with a helper thread answering the confirm question. The
 * builder then writes XML, HTML or preview files, and XPath checks them. The project is put on the
 * GUISession singleton before the builder is made, so the builder and the host classes share it.
 */
import XBuilder.DataBase.Table;
import XBuilder.GUISession;
import XBuilder.OutputBuilder.OutputBuilder;
import XBuilder.Project.Project;
import XBuilder.Project.StyleParameter;
import XBuilder.Project.StylesheetSuppliments.ColumnRequirement;
import XBuilder.Project.StylesheetSuppliments.InvalidRequirementsFormatException;
import XBuilder.Project.StylesheetSuppliments.TableRequirement;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Drives the plug-in as the host does, on a copy of example/. The dialog tests need a display
 * (xvfb-run).
 */
public class JouristOutputBuilderTest {
	/**
	 * Expected cell texts of the six example Fees rows, three per row (client, amount, matter),
	 * grouped by client in name order, with amounts printed to two decimals.
	 */
	static final List<String> FEES_CELLS = List.of(
		"Adams", "99.99", "Traffic fine", "Adams", "1500.00", "House purchase",
		"J\u00f8rgensen", "350.00", "Will drafting", "J\u00f8rgensen", "75.25", "Power of attorney",
		"Smith & Sons", "1200.50", "Lease renewal", "Smith & Sons", "480.00", "Contract review");

	/**
	 * A new folder for each test, so a written requirements file or a deleted requirements.default
	 * never carries over to the next test.
	 */
	@TempDir
	Path dir;
	Project project;
	OutputBuilder builder;

	@BeforeEach
	void openProject() throws Exception {
		// Files.walk lists a folder before its contents, so Files.copy first makes each folder
		// empty and then copies the files into it.
		try (Stream<Path> files = Files.walk(Path.of("example"))) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = dir.resolve(Path.of("example").relativize(p).toString());
				// The walk's first path is example itself; it relativizes to "", which resolves to
				// dir, which already exists, so it is skipped.
				if (!Files.exists(to)) {
					Files.copy(p, to);
				}
			}
		}
		project = new Project(dir.toFile());
		GUISession.getInstance().setProject(project);
		// Creates the XML, Preview and Output folders that the builder writes into.
		project.getFileManager().updateOutputDirs();
		builder = new OutputBuilderFactory().createOutputBuilder(project);
	}

	/** Reads the requirements, then the defaults, answering the question. */
	void readAll(int answer) throws Exception {
		// The tables must exist before the defaults can map them.
		builder.readRequirements(file("requirements"));
		// Polls every 50 ms for a showing dialog and sets the answer on its option pane on the
		// event thread, which closes the dialog. The thread is started before
		// readRequirementDefaults, so the question is answered while that call waits on it.
		Thread answering = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof JDialog) {
						JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						SwingUtilities.invokeLater(() -> pane.setValue(answer));
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		answering.start();
		builder.readRequirementDefaults(file("requirements.default"));
		// Waits at most 10 s for the answering thread; where no dialog ever shows, the test goes
		// on after the wait runs out.
		answering.join(10000);
	}

	File file(String name) {
		return new File(dir.toFile(), name);
	}

	void write(String name, String text) throws Exception {
		Files.writeString(file(name).toPath(), text);
	}

	String read(String name) throws Exception {
		return Files.readString(file(name).toPath());
	}

	List<Table> tables() {
		return new ArrayList<Table>(project.getTables());
	}

	static List<String> select(byte[] xml, String xpath) throws Exception {
		NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath,
			new InputSource(new ByteArrayInputStream(xml)), XPathConstants.NODESET);
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < nodes.getLength(); i++) {
			values.add(nodes.item(i).getTextContent());
		}
		return values;
	}

	List<String> select(String name, String xpath) throws Exception {
		return select(Files.readAllBytes(file(name).toPath()), xpath);
	}

	/**
	 * Fees and Matters both read tblFees; mattersOrderBy picks the Matters column by number (1
	 * gives Matter, 2 gives Amount). In the defaults, each table's database columns follow its
	 * required columns in order, and each line ends with !.
	 */
	void writeTwoTables(int mattersOrderBy) throws Exception {
		write("requirements", "Fees orderby 1\nstring Client\nmoney Amount\nstring Matter\nFees\n"
			+ "Matters orderby " + mattersOrderBy + "\nstring Matter\nmoney Amount\nMatters\n");
		write("requirements.default", "Database = \"MoneyMethod\", \"money.mdb\"\n"
			+ "Fees = \"tblFees\" \"ClientName\" \"FeeAmount\" \"MatterName\" !\n"
			+ "Matters = \"tblFees\" \"MatterName\" \"FeeAmount\" !\n");
	}

	// the jobs

	@Test
	void readRequirementsGivesTablesColumnsAndOrderBy() throws Exception {
		builder.readRequirements(file("requirements"));
		TableRequirement req = tables().get(0).getTableRequirement();
		assertEquals(1, tables().size());
		assertEquals("Fees", req.getRequiredName());
		// Required names keep the trailing space from the line, and orderby 1 resolves to the
		// first column's name.
		assertEquals("Client ", req.getProps().get("orderBy"));
		List<String> columns = new ArrayList<String>();
		for (ColumnRequirement c : req.getColumnRequirements()) {
			columns.add(c.getRequiredName());
		}
		assertEquals(List.of("Client ", "Amount ", "Matter "), columns);
	}

	@Test
	void defaultsThenXMLWriteTheAccessRowsGroupedAndSorted() throws Exception {
		// a fee with no client, on a platform whose default encoding is UTF-8
		try (Connection c = DriverManager.getConnection("jdbc:ucanaccess://" + file("Database/money.mdb"), "", "");
			PreparedStatement insert = c.prepareStatement("INSERT INTO tblFees (FeeAmount, MatterName) VALUES (?, ?)")) {
			insert.setDouble(1, 10);
			insert.setString(2, "Pro bono");
			insert.executeUpdate();
		}
		System.setProperty("file.encoding", "UTF-8");
		readAll(JOptionPane.YES_OPTION);
		// Answering yes removes requirements.default.
		assertFalse(file("requirements.default").exists());
		builder.updateXML();
		assertEquals(List.of("", "Adams", "J\u00f8rgensen", "Smith & Sons"), select("XML/Fees.xml", "//category/@name"));
		List<String> cells = new ArrayList<String>(List.of("", "10.00", "Pro bono"));
		cells.addAll(FEES_CELLS);
		assertEquals(cells, select("XML/Fees.xml", "//cell"));
	}

	@Test
	void writeHTMLShowsTheRows() throws Exception {
		readAll(JOptionPane.YES_OPTION);
		builder.updateHTML();
		String html = read("Output/Fees.html");
		// 6 rows times 3 columns gives 18 cells; split yields one piece more than there are "<td>"
		// matches.
		assertEquals(18, html.split("<td>").length - 1);
		// The ø comes out as the entity &oslash;.
		assertTrue(html.contains("<td>J&oslash;rgensen</td><td>75.25</td><td>Power of attorney</td>"), html);
	}

	@Test
	void previewsWriteXMLAndHTML() throws Exception {
		readAll(JOptionPane.YES_OPTION);
		builder.updatePreviewHTML();
		assertEquals(FEES_CELLS, select("Preview/preview.xml", "//cell"));
		assertTrue(read("Preview/Fees.html").contains("<td>Smith &amp; Sons</td><td>480.00</td>"));
	}

	@Test
	void resetReadsTheRequirementsAgainFromScratch() throws Exception {
		builder.readRequirements(file("requirements"));
		Table before = tables().get(0);
		builder.reset();
		assertEquals(1, tables().size());
		assertNotSame(before, tables().get(0));
		assertEquals("Client ", tables().get(0).getTableRequirement().getProps().get("orderBy"));
	}

	@Test
	void xmlExporterLimitsRowsAndWritesParameters() throws Exception {
		readAll(JOptionPane.YES_OPTION);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A limit of 2 gives only rows 1 and 2.
		new XMLExporter(out).writeTable(tables().get(0), 2);
		assertEquals(List.of("1", "2"), select(out.toByteArray(), "//row/@number"));

		out = new ByteArrayOutputStream();
		// The String in the set is not a StyleParameter and gives no element; each parameter
		// becomes an element named after it.
		new XMLExporter(out).writeParameters(Set.of(new StyleParameter("font", "Arial"), "not a parameter",
			new StyleParameter("size", "12")));
		assertEquals(List.of("Arial"), select(out.toByteArray(), "/parameters/font"));
		assertEquals(List.of("12"), select(out.toByteArray(), "/parameters/size"));
	}

	// the rules

	@Test
	void malformedRequirementsThrowAndAMissingFileChangesNothing() throws Exception {
		builder.readRequirements(file("requirements"));
		Table fees = tables().get(0);
		// A missing file leaves the same Table objects in place.
		builder.readRequirements(file("no such file"));
		assertEquals(List.of(fees), tables());

		// orderby with no column number must throw.
		write("requirements", "Fees orderby\nstring Client\nFees\n");
		assertThrows(InvalidRequirementsFormatException.class, () -> builder.readRequirements(file("requirements")));
		// This input has no closing table name and no final newline; the preemptive timeout makes
		// the test fail after 10 s rather than hang if reading never ends.
		write("requirements", "Fees\nstring Client");
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertThrows(InvalidRequirementsFormatException.class,
			() -> builder.readRequirements(file("requirements"))));
	}

	@Test
	void readingAgainKeepsUnchangedTablesAndReplacesChangedOnes() throws Exception {
		writeTwoTables(1);
		readAll(JOptionPane.YES_OPTION);
		Table fees = tables().get(0);
		Table matters = tables().get(1);

		// Only the Matters orderby changes, from 1 to 2.
		writeTwoTables(2);
		builder.readRequirements(file("requirements"));
		// The unchanged Fees table keeps its object and its column mapping.
		assertSame(fees, tables().get(0));
		assertEquals("ClientName", fees.getTableRequirement().getReal("Client "));
		assertNotSame(matters, tables().get(1));
		assertEquals("Amount ", tables().get(1).getTableRequirement().getProps().get("orderBy"));
		// The replaced Matters table has a new orderBy and has lost its mapping.
		assertNull(tables().get(1).getTableRequirement().getReal("Amount "));
	}

	@Test
	void twoTablesEachGetTheirOrderByAndDefaults() throws Exception {
		writeTwoTables(1);
		readAll(JOptionPane.YES_OPTION);
		builder.updateXML();
		assertEquals("Client ", tables().get(0).getTableRequirement().getProps().get("orderBy"));
		assertEquals("Matter ", tables().get(1).getTableRequirement().getProps().get("orderBy"));
		assertEquals(FEES_CELLS, select("XML/Fees.xml", "//cell"));
		assertEquals(List.of("Contract review", "House purchase", "Lease renewal", "Power of attorney",
			"Traffic fine", "Will drafting"), select("XML/Matters.xml", "//category/@name"));
		// Sorted by matter name, the first Matters row is Contract review with 480.00.
		assertEquals(List.of("Contract review", "480.00"), select("XML/Matters.xml", "(//row)[1]/cell"));
	}

	@Test
	void answeringNoLeavesTablesUnmapped() throws Exception {
		// Answering no keeps the defaults file and maps nothing, so the table is invalid.
		readAll(JOptionPane.NO_OPTION);
		assertTrue(file("requirements.default").exists());
		assertNull(tables().get(0).getTableRequirement().getReal("Client "));
		assertFalse(tables().get(0).isValid());
	}

	@Test
	void textInTheMoneyColumnIsAnErrorAndNoOrderByKeepsModelOrder() throws Exception {
		// No orderby here, so the whole table is expected as one category named !Empty, and the
		// rows keep the order the query returns them in.
		write("requirements", "Fees\nstring Client\nstring Matter\nFees\n");
		write("requirements.default", "Database = \"MoneyMethod\", \"money.mdb\"\n"
			+ "Fees = \"tblFees\" \"ClientName\" \"MatterName\" !\n");
		readAll(JOptionPane.YES_OPTION);
		builder.updateXML();
		assertEquals(List.of("!Empty"), select("XML/Fees.xml", "//category/@name"));
		// Each of the first two rows is expected to have the text Error as its second cell.
		assertEquals(List.of("Smith & Sons", "Error", "J\u00f8rgensen", "Error"),
			select("XML/Fees.xml", "//row[position() <= 2]/cell"));
	}
}
