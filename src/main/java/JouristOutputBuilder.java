/*
 * Exports the project's tables as XML and turns that XML into HTML with the XSL stylesheet
 * trans.xsl, for both full output and a one-file preview. It also parses a plain-text requirements
 * file into TableRequirement and Table objects and merges them into the project's required-table
 * set. readRequirementDefaults optionally reads a defaults file that registers an ODBC data source
 * and maps required tables and columns to real database names, through readDBDefinition and
 * fillTableDefaults. The class registers itself as each requirement's properties checker, so
 * isValid and propertiesEqual judge the orderBy property. The last successfully opened
 * requirements file is kept so reset can rebuild the required tables from it.
 */
import XBuilder.DataBase.DBAccount;
import XBuilder.DataBase.DBProjectData;
import XBuilder.DataBase.LowLevel.DSNRegistrationFailedException;
import XBuilder.DataBase.LowLevel.ODBCDSNManager;
import XBuilder.DataBase.Table;
import XBuilder.GUISession;
import XBuilder.Generator.TransformerProgressTracker;
import XBuilder.Generator.XSLTransformer;
import XBuilder.OutputBuilder.OutputBuilder;
import XBuilder.Project.Project;
import XBuilder.Project.ProjectFileManager;
import XBuilder.Project.StylesheetSuppliments.ColumnRequirement;
import XBuilder.Project.StylesheetSuppliments.InvalidRequirementsFormatException;
import XBuilder.Project.StylesheetSuppliments.TableRequirement;
import XBuilder.Project.StylesheetSuppliments.TableRequirementPropertiesChecker;
import XBuilder.Utils.Logging.LogPrintStream;
import XBuilder.Utils.Logging.XMLLogger;
import XBuilder.Utils.Progress.SystemProgressNotifier;
import XBuilder.Utils.SystemStatus.SystemStatus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JOptionPane;

/**
 * An output builder that writes XML and HTML output of the project tables
 * and reads the table requirements.
 *
 */
public class JouristOutputBuilder extends OutputBuilder
									implements TableRequirementPropertiesChecker {

		/**
		 * Set by readDBDefinition from the value after "Database =".
		 */
		private String dbName;
		/**
		 * Set by readDBDefinition, then rewritten by readRequirementDefaults into a path under the
		 * project's Database folder.
		 */
		private String dbFileName;
		/**
		 * Set when readRequirements finds the file and cleared when parsing it fails, so reset
		 * only rereads a file that was last seen as readable.
		 */
		File prevReqsFile = null; // "previous" requirements file

					// OUTPUT BUILDER INTERFACE
 
		protected void writeXML() {

			// create xml exporter...
			XMLExporter xmle = new XMLExporter();

			// One exporter is reused for every table, and each table gets its own file named after
			// its required name plus ".xml" in the XML directory.
			Iterator it = prj.getTables().iterator();
			
			while (it.hasNext()) {
				Table t = (Table)(it.next());
	
				try {
					// create file output steam for the xml
					OutputStream os = new FileOutputStream(
						new File(prj.getXMLDir(),
							t.getTableRequirement().getRequiredName()+".xml")
					);

					// set output stream and write table
					xmle.setOutputStream(os);
					xmle.writeTable(t);
				
					os.close();
					// The system event is sent once per table that was written without an
					// exception.
					SystemStatus.sendSystemEvent(6);

				} catch (Exception e) {
					// A failure is only logged, and the loop goes on to the next table.
					XMLLogger.error("JouristOutputBuilder::writeXML -- cat' create output file:\n" + e);
					e.printStackTrace(new LogPrintStream());
				}
			}
		}

		protected void writePreviewXML() {
	
			// Every table writes to the same preview.xml, and each FileOutputStream truncates it,
			// so the file ends up holding the last table's output.
			Iterator it = prj.getTables().iterator();
			while (it.hasNext()) {
				Table t = (Table) (it.next());

				try {
					// create file output steam for the xml
					OutputStream os = new FileOutputStream(
						new File(prj.getPreviewDir(),"preview.xml")
					);
					
					// create xml exporter...
					XMLExporter xmle = new XMLExporter();

					// set output stream, write out preview data
					xmle.setOutputStream(os);
					XMLLogger.debugMessage("writing xml data preview...",3);
					// This uses the two-argument writeTable with 0, where writeXML uses the
					// one-argument form.
					xmle.writeTable(t,0);
					SystemStatus.sendSystemEvent(6);
					os.close();
				} catch (Exception e) {
					XMLLogger.error(
						"ProjectXMLExporter::writeProject -- cat' create output file:\n" + e
					);
				}
			}
		}

/**
 * generate HTML data dictionary
 */
		protected void writeHTML() {

			// XML is refreshed through the inherited updateXML before any status or progress is
			// reported.
			updateXML();
			XMLLogger.beginClassMethod(this, "writeHTML");
			SystemStatus.setSystemStatus(3, 1);
			ProjectFileManager fileManager =  prj.getFileManager();	
			fileManager.updateOutputDirs();
			XMLLogger.debugMessage("output dirs updated", 9);
			SystemProgressNotifier.getInstance().sendProgressStarted("Generating HTML");

			try {
				// Only the first table from the project's iterator is transformed; an empty table
				// set makes next() throw, which the catch below logs.
				Table tbl = (Table)prj.getTables().iterator().next();
				String tableName = tbl.toString();

				// The tracker is created only for tables with rows, and its maximum is rows times
				// two plus 50, e.g. 100 rows gives 250.
				if (tbl.getTableModel().getTotalRows() != 0) {
					TransformerProgressTracker tracker = new TransformerProgressTracker();
					tracker.setMaxValue((tbl.getTableModel().getTotalRows())*2+50);
				}
				
				// The check uses the table's toString name; a missing or zero-length file makes
				// writeXML regenerate XML for all tables.
				File xml = new File(prj.getXMLDir(), tableName + ".xml");
				if (!xml.exists() || xml.length() == 0) {
					writeXML();
				}

				File xsl = new File(prj.getXMLDir(), "trans.xsl");
				Properties props = new Properties();
				// dest_path ends with a separator, and res_path is empty for full output, where
				// preview output passes a parent-directory prefix instead.
				props.put("dest_path", prj.getOutputDir() + File.separator);
				props.put("res_path", "");
				props.put("preview", "no");
				XMLLogger.debugMessage("XSL transformation started", 9);
				// The stylesheet gets the three properties as parameters, with null as the third
				// argument.
				XSLTransformer.transform(xml, xsl, null, props);
				XMLLogger.debugMessage("XSL transformation finished", 9);
				SystemProgressNotifier.getInstance().sendProgressEvent(100);
				TransformerProgressTracker.stop();
				SystemStatus.sendSystemEvent(6);
			} catch (Exception e) {
				// Any exception is logged with its stack trace, and the lines after the try still
				// finish the progress report and reset the status.
				XMLLogger.error(
					"JouristOutputBuilder -- uncaught exception: " + e
				);
				e.printStackTrace(new LogPrintStream());
	
			}
			SystemProgressNotifier.getInstance().sendProgressFinished("Generating HTML");
			SystemStatus.setSystemStatus(3, 2);
			XMLLogger.endClassMethod(this, "writeHTML");
		}

		protected void writePreviewHTML() {
			// Preview XML is refreshed first; preview.xml is then regenerated only if it is
			// missing or empty.
			updatePreviewXML();
			// run XSL transformations...
			XMLLogger.beginClassMethod(this, "writePreviewHTML");

			File xml = new File(prj.getPreviewDir(),"preview.xml");
			if (!xml.exists() || xml.length() == 0) {
				writePreviewXML();
			}
			
			// The same trans.xsl from the XML directory serves both outputs, and only the
			// properties differ.
			File xsl = new File(prj.getXMLDir(), "trans.xsl");
			Properties props = new Properties();
			props.put("dest_path",
				prj.getPreviewDir() + File.separator
			);
			// Preview pages are written to the preview directory, so resources are reached one
			// level up.
			props.put("res_path",
				".." + File.separator
			);
			props.put("preview", "yes");
			XSLTransformer.transform(xml, xsl, null, props);
			SystemStatus.sendSystemEvent(6);
			XMLLogger.endClassMethod();
		}

		/**
		 * Expected format: a table name, an optional "orderby N", then one column per line as a
		 * type word followed by the name, and the table name again to close. For example,
		 * "Accounts / orderby 2 / int Id / string Account Name / Accounts" gives columns "Id " and
		 * "Account Name " (with a trailing space), and orderBy is "Account Name ".
		 */
		public void readRequirements(File reqFile) throws InvalidRequirementsFormatException  {
			
			XMLLogger.beginClassMethod(this, "readRequirements", 
				new String[] {
					"reqFile"
				}, new Object[] {
					reqFile
				}
			);
			

			DBProjectData dbData = prj.getDataBaseProjectData();
	
			// A missing file leaves the required tables and prevReqsFile unchanged.
			if (!reqFile.isFile()) {
				XMLLogger.warning("file with requirements not found");
				return;
			}

			// The file is recorded before parsing, and the catch around the parse loop clears it
			// again on failure.
			prevReqsFile = reqFile;

			StreamTokenizer tokenizer;
			BufferedReader reader;
			try {
				tokenizer = new StreamTokenizer(
					reader = new BufferedReader(
						new InputStreamReader(
							new FileInputStream(reqFile)
						)
					)
				);
			} catch (Exception e) {
				XMLLogger.endClassMethod();
				throw new InvalidRequirementsFormatException(
					"JouristOutputBuilder::buildRequiredTables exception 1 \n"
					+
					e.toString()
				);
			}

			// With no existing set, the new set is the project's own, so tables go straight into
			// it; otherwise a separate set is built and merged afterwards.
			TreeSet newTables;
			if (dbData.getRequiredTables() == null) {
				dbData.setRequiredTables(
					new TreeSet<Table>()
				);
				newTables = dbData.getRequiredTables();
			} else {
				newTables = new TreeSet<Table>();
			}
			
			tokenizer.slashSlashComments(true);
			tokenizer.slashStarComments(true);

			// for each table...

			try {
				// Each pass of this loop parses one table block until end of file.
				while (tokenizer.nextToken() != tokenizer.TT_EOF) {
					// each table counts its columns from 1
					int orderByNum = 0;
					// Columns are numbered from 1, so an orderByNum of 0, as when there is no
					// orderby, matches no column.
					int colNum = 1;

					if (tokenizer.ttype != tokenizer.TT_WORD) {
						throw new InvalidRequirementsFormatException(
							"JouristOutputBuilder::buildRequiredTables -- name of the table expected"
						);
					}

					// The table name also acts as the closing word of the block.
					String requiredName = tokenizer.sval;
					XMLLogger.debugMessage("Begin table "+requiredName, 9);

					TableRequirement tableReq = new TableRequirement(requiredName);
					tableReq.setPropertiesChecker(this);
					XMLLogger.debugMessage(
						"JouristOutputBuilder: adding myself as propertiesChecker to current table",
						9
					);

					//for each column...
				
					if (tokenizer.nextToken() != tokenizer.TT_WORD) {
						throw new InvalidRequirementsFormatException(
							"JouristOutputBuilder::buildRequiredTables -- column name or 'orderby' or name of the table expected"
						);
					}

					if (tokenizer.sval.equals("orderby")) {

						if (tokenizer.nextToken() != tokenizer.TT_NUMBER) {
							XMLLogger.endClassMethod();
							throw new InvalidRequirementsFormatException(
								"JouristOutputBuilder::buildRequiredTables -- numerical argument of 'orderby' expected"
							);
						}

						// The cast truncates the number, so "orderby 2.7" selects column 2.
						orderByNum = (int)tokenizer.nval;		

						if (tokenizer.nextToken() != tokenizer.TT_WORD) {
							XMLLogger.endClassMethod();
							throw new InvalidRequirementsFormatException(
								"JouristOutputBuilder::buildRequiredTables -- column name or name of the table expected"
							);
						}

					}

					// Any word equal to the table name ends the block, so a column type that
					// equals the table name would close it early.
					while (!tokenizer.sval.equals(requiredName)) { // column type expected

						// column type
						String colType = tokenizer.sval;

						// End of line is made significant only while a column name is read, so the
						// name runs to the end of its line.
						tokenizer.eolIsSignificant(true);

						// column name: the rest of the line
						StringBuffer colNameBuf = new StringBuffer();
						// Every token is appended with a trailing space; numbers are appended in
						// Double form, so "2" becomes "2.0 ", and other characters are appended as
						// themselves.
						while (tokenizer.nextToken() != tokenizer.TT_EOL && tokenizer.ttype != tokenizer.TT_EOF) {
							if (tokenizer.ttype == tokenizer.TT_WORD) {
								colNameBuf.append(tokenizer.sval);
							} else
							if (tokenizer.ttype == tokenizer.TT_NUMBER) {
								colNameBuf.append((new Double(tokenizer.nval)).toString());
							} else {
								colNameBuf.append((char)(tokenizer.ttype));
							}
							colNameBuf.append(" ");
						}

						String colName = colNameBuf.toString();
						XMLLogger.debugMessage("Column "+colName, 9);

						// End of line is ignored again, so blank lines between columns or tables
						// are skipped.
						tokenizer.eolIsSignificant(false);

						if (colNum == orderByNum) {
							tableReq.getProps().put("orderBy", colName);			
						}
						colNum++;

						tableReq.getColumnRequirements().add(
							new ColumnRequirement(colName, colType)
						);						

						// The next line must start with a word, either the next column type or the
						// closing table name.
						if (tokenizer.nextToken() != tokenizer.TT_WORD) {
							XMLLogger.endClassMethod();
							throw new InvalidRequirementsFormatException(
								"JouristOutputBuilder::buildRequiredTables -- word expected"
							);
						}

					} // we are now one word ahead of end of table decl

					// at this point, the word after the last column
					// should be the name of the table
					XMLLogger.debugMessage("End table "+requiredName, 9);
					// Each table shares the account held in the project's database data.
					Table t = new Table(tableReq);
					t.setAccount(dbData.getAccount());
					newTables.add(t);

				}
			} catch (Exception e) {
				// On a parse failure the file is forgotten, so reset does not reread it.
				prevReqsFile = null;
				e.printStackTrace(new LogPrintStream());
				XMLLogger.endClassMethod();
				throw new InvalidRequirementsFormatException(
					"JouristOutputBuilder::buildRequiredTables exception 2 \n"
					+
					e.toString()
				);
			} finally {
				try {
					// reader is always assigned here, because a failure to open the file throws
					// before this try.
					reader.close();
				} catch (IOException e1) {}
			}
			
			// Tables were added directly into the project set, so there is nothing to merge.
			if (newTables == dbData.getRequiredTables()) {
				XMLLogger.endClassMethod();
				return;
			}

			try {
				// Old tables with no match in the new set are dropped first. Then addAll adds the
				// new ones; TreeSet keeps an existing element that compares equal, so the tables
				// that are kept stay as they were.
				dbData.getRequiredTables().retainAll(newTables);
			} catch (Exception e) {
				XMLLogger.endClassMethod();
				throw new InvalidRequirementsFormatException(
					"JouristOutputBuilder::buildRequiredTables exception 3 \n"
					+
					e.toString()
				);
			}
			try {
				dbData.getRequiredTables().addAll(newTables);
			} catch (Exception e) {
				XMLLogger.endClassMethod();
				throw new InvalidRequirementsFormatException(
					"JouristOutputBuilder::buildRequiredTables exception 4 \n"
					+
					e.toString()
				);
			}

			XMLLogger.endClassMethod();
		}

		/**
		 * Works only in GUI mode and after the user confirms. The defaults file holds "Database =
		 * name , file" followed by entries of the form "reqTable = realTable colName ... !". The
		 * file is deleted only after all of it has been processed.
		 */
		public void readRequirementDefaults(File deff) {
			
			XMLLogger.beginClassMethod(this, "readRequirementDefaults", 
				new String[] {
					"deff"
				}, new Object[] {
					deff
				}
			);

			// if not in gui, no defaults
			if (!GUISession.getInstance().useGUI()) {
				XMLLogger.endClassMethod(this, "readRequirementDefaults");
				return;
			}

			if (JOptionPane.showConfirmDialog(
                              null,
			      GUISession.getResource("SetupDefaultDBQ"),
			      GUISession.getResource("SetupDefaultDBT"),
			      JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				XMLLogger.endClassMethod(this, "readRequirementDefaults");
				return;
			}

			if (!deff.isFile()) {
				XMLLogger.endClassMethod(this, "readRequirementDefaults");
				return;
			}

			FileInputStream fis;
			ODBCDSNManager manager;
			
			try {
				fis = new FileInputStream(deff);
			} catch (Exception e) {
				XMLLogger.endClassMethod(this, "readRequirementDefaults");
				return;
			}

			// Any Throwable from building the manager is treated as having no manager, and the
			// method then returns quietly.
			try {
				manager = new ODBCDSNManager();
			} catch (Throwable e) {
				manager = null;
			}
			
			if (manager == null) {
				XMLLogger.endClassMethod(this, "readRequirementDefaults");
				try {
					fis.close();
				} catch (IOException e1) {}
				return;
			}

			StreamTokenizer tokenizer = new StreamTokenizer(
					new BufferedReader(new InputStreamReader(fis))
			);

			if (!readDBDefinition(tokenizer)) {
				XMLLogger.endClassMethod(this, "readRequirementDefaults");
				try {
					fis.close();
				} catch (IOException e1) {}
				return;
			}
			// The same data source name is registered here and used in the JDBC URL below, e.g.
			// "jdbc:odbc:MoneyMethod".
			String dsn = "MoneyMethod";
			try {
				// A file name such as "money.mdb" becomes projectPath/Database/money.mdb.
				dbFileName = prj.getProjectPath() + File.separator + "Database" + File.separator + dbFileName;
				XMLLogger.debugMessage("Registering DSN: "
					+ dbFileName, 9
				);
				// WARNING Hardcoded constant!
				manager.registerDSN(
					dsn,
					"default MoneyMethod DB",
					dbFileName,
					"Microsoft Access Driver (*.mdb)"
				);
			} catch (DSNRegistrationFailedException e) {
				XMLLogger.error("JouristOutputBuilder::setupDefaultDatabase -- " + e);
				XMLLogger.endClassMethod(this, "readRequirementDefaults");
				try {
					fis.close();
				} catch (IOException e1) {}
				return;
			}
			// The project account is switched to the newly registered data source with an empty
			// user name and password.
			DBAccount account = prj.getDataBaseProjectData().getAccount();
			account.setUserName("");
			account.setUserPassword("");
			account.setDataSourceName("jdbc:odbc:" + dsn);
			account.setDataBaseDriver("sun.jdbc.odbc.JdbcOdbcDriver");
			account.setIsValid(true);

			// Each call fills one table, and the loop stops at end of file or at the first error.
			while (fillTableDefaults(tokenizer, prj)) {
				// fill tables...
			}

			try {
				fis.close();
			} catch (IOException e1) {}
			deff.delete();
			XMLLogger.endClassMethod(this, "readRequirementDefaults");
		}
		
		/**
		 * Returns true only after reading "Database", '=', a value, ',' and a second value in that
		 * order; any other token or end of file logs an error and returns false.
		 */
		private boolean readDBDefinition(StreamTokenizer tokenizer) {
			XMLLogger.beginClassMethod(this, "readDBDefinition");
			try {
				// reading database name
				if (tokenizer.nextToken() == tokenizer.TT_EOF) {
					XMLLogger.error("JouristOutputBuilder::readDBDefinition -- unexpected EOF in requirements.default");
					XMLLogger.endClassMethod();
					return false;
				} else if (tokenizer.ttype != tokenizer.TT_WORD) {
					XMLLogger.error("JouristOutputBuilder::readDBDefinition -- expected TT_WORD");
					XMLLogger.endClassMethod();
					return false;
				} else if (!tokenizer.sval.equals("Database")) {
					XMLLogger.error("JouristOutputBuilder::readDBDefinition -- expected 'Database' keyword");
					XMLLogger.endClassMethod();
					return false;
				} else if (tokenizer.nextToken() == tokenizer.TT_EOF) {
					XMLLogger.error("JouristOutputBuilder::readDBDefinition -- unexpected EOF in requirements.default");
					XMLLogger.endClassMethod();
					return false;
				} else if (tokenizer.ttype != '=') {
					XMLLogger.error("JouristOutputBuilder::readDBDefinition -- expected '='");
					XMLLogger.endClassMethod();
					return false;
				} else if (tokenizer.nextToken() == tokenizer.TT_EOF) {
					XMLLogger.error("JouristOutputBuilder::readDBDefinition -- unexpected EOF in requirements.default");
					XMLLogger.endClassMethod();
					return false;
				} else {
					dbName = tokenizer.sval;
					XMLLogger.printValue("dbName", dbName);
				}

				// reading database file name
				if (tokenizer.nextToken() == tokenizer.TT_EOF) {
					XMLLogger.error("JouristOutputBuilder::readDBDefinition -- unexpected EOF in requirements.default");
					XMLLogger.endClassMethod();
					return false;
				} else if (tokenizer.ttype != ',') {
					XMLLogger.error("JouristOutputBuilder::readDBDefinition -- expected ','");
					XMLLogger.endClassMethod();
					return false;
				} else if (tokenizer.nextToken() == tokenizer.TT_EOF) {
					XMLLogger.error("JouristOutputBuilder::readDBDefinition -- unexpected EOF in requirements.default");
					XMLLogger.endClassMethod();
					return false;
				} else {
					dbFileName = tokenizer.sval;
					XMLLogger.printValue("dbFileName", dbFileName);
				}

			} catch (IOException e2) {
				XMLLogger.error("JouristOutputBuilder::readDBDefinition -- " + e2);
				e2.printStackTrace(new LogPrintStream());
				XMLLogger.endClassMethod();
				return false;
			}

			XMLLogger.endClassMethod();
			return true;
		}

		/**
		 * Returns true after one table entry has been mapped, so the caller keeps looping; it
		 * returns false at a clean end of file, on bad syntax, or when the table is unknown.
		 */
		private boolean fillTableDefaults(StreamTokenizer tokenizer, Project project) {
			XMLLogger.beginClassMethod(this, "fillTableDefaults");
			try {
				if (tokenizer.nextToken() == tokenizer.TT_EOF) {
					XMLLogger.endClassMethod();
					return false;
				} else if (tokenizer.ttype != tokenizer.TT_WORD) {
					XMLLogger.error("JouristOutputBuilder::fillTableDefaults -- expected TT_WORD");
					XMLLogger.endClassMethod();
					return false;
				}

				String reqTableName = tokenizer.sval;
				XMLLogger.printValue("reqTableName", reqTableName);

				if (tokenizer.nextToken() == tokenizer.TT_EOF) {
					XMLLogger.error("JouristOutputBuilder::fillTableDefaults -- unexpected EOF in requirements.default");
					XMLLogger.endClassMethod();
					return false;
				} else if (tokenizer.ttype != '=') {
					XMLLogger.error("JouristOutputBuilder::fillTableDefaults -- expected '='");
					XMLLogger.endClassMethod();
					return false;
				} else if (tokenizer.nextToken() == tokenizer.TT_EOF) {
					XMLLogger.error("JouristOutputBuilder::fillTableDefaults -- unexpected EOF in requirements.default");
					XMLLogger.endClassMethod();
					return false;
				}

				String realTableName = tokenizer.sval;
				XMLLogger.printValue("realTableName", realTableName);
				
				DBProjectData projectData = project.getDataBaseProjectData();

				// re-read the requirements so the required tables are known
				try {
					// The requirements file is reread for every entry; since the required set
					// already exists by then, the merge path keeps the existing Table objects.
					readRequirements(new File(project.getProjectPath(), "requirements"));
				} catch (Exception e) {
					XMLLogger.error("JouristOutputBuilder::fillTableDefaults -- " + e);
					XMLLogger.endClassMethod();
					return false;
				}

				// look up the required table by name
				Iterator it = projectData.getRequiredTables().iterator();
				// A linear search by required name; after the loop, name holds the last name seen,
				// so the check below catches the case with no match.
				Table t = null;
				String name = "";
				while (it.hasNext()) {
					t = (Table)(it.next());
					name = t.getTableRequirement().getRequiredName();
					XMLLogger.debugMessage("Found table '"+name+"'", 9);
					if (name.equals(reqTableName)) break;
				}

				if (t == null || !name.equals(reqTableName)) {
					XMLLogger.message("JouristOutputBuilder::fillTableDefaults -- table '" + reqTableName + "' not found");
					XMLLogger.endClassMethod();
					return false;
				}

				// The table is pointed at the real table name and loaded with a SELECT * query on
				// that name in double quotes.
				t.setTableNameOrQuery(realTableName);
				t.setTableType(1);
				t.getTableModel("SELECT * FROM \""+realTableName+"\"");

				TableRequirement tr = t.getTableRequirement();
				ArrayList colReqs = tr.getColumnRequirements();
				int index = 0;
				XMLLogger.debugMessage("Filling column dafults\n", 9);
				while (true) {
					if (tokenizer.nextToken() == tokenizer.TT_EOF) {
						XMLLogger.error("JouristOutputBuilder::fillTableDefaults -- unexpected EOF in requirements.default");
						XMLLogger.endClassMethod();
						return false;
					}
					// Real column names are assigned by position, in the order the columns appear
					// in the requirements file. A '!' ends the list; names past the last column
					// are logged and skipped.
					String realName = tokenizer.sval;
					// sval is read before this check, and for the '!' token it carries no word.
					if (tokenizer.ttype == '!') break;

					ColumnRequirement cr;
					try {
						cr = (ColumnRequirement)(colReqs.get(index++));
					} catch (Exception e) {
						XMLLogger.error("JouristOutputBuilder::fillTableDefaults -- " + e);
						continue;
					}
					XMLLogger.debugMessage(
						"ColReq: " + cr.getRequiredName()
						+ " = " + realName,
						9
					);
					cr.setRealName(realName);
					// Each mapped column keeps its required name for HTML output.
					cr.setHTMLName(cr.getRequiredName());
				}
				// The query is marked valid only after the closing '!' has been reached.
				t.setQueryValid(true);
			} catch (IOException e2) {
				XMLLogger.error("JouristOutputBuilder::fillTableDefaults -- " + e2);
				e2.printStackTrace(new LogPrintStream());
				XMLLogger.endClassMethod();
				return false;
			}				

			XMLLogger.endClassMethod();
			return true;
		}

		public void reset() {
			// Without a previously read file there is nothing to rebuild.
			if (prevReqsFile == null) {
				return;
			}

			// Clearing the set makes readRequirements build a fresh set instead of merging, so all
			// earlier tables are discarded.
			prj.getDataBaseProjectData().setRequiredTables(null);

			try {
				// Format errors are swallowed, which can leave the required set empty.
				readRequirements(prevReqsFile);
			} catch (InvalidRequirementsFormatException e) {
			}

			// The project is fetched from GUISession here, not taken from prj.
			GUISession.getInstance().getProject().rebuildDBInfoSubtree();
		}

/**
 * isValid implementation
 */
		public boolean isValid(TableRequirement requirement) {
			// A requirement without orderBy is invalid; "!Empty" is accepted without a lookup, and
			// any other value must resolve through getReal without throwing.
			Object orderByObj = requirement.getProps().get("orderBy");
			if (orderByObj == null) {
				return false;
			}
			String orderBy = (String)orderByObj;
			if (!orderBy.equals("!Empty")) {
				try {
					requirement.getReal(orderBy);
				} catch (Exception ex) {
					return false;
				}
			}
			return true;
		}

/**
 * propertiesEqual implementation
 */
		public boolean propertiesEqual(
				TableRequirement first,
				TableRequirement second) {

			Object orderBy1 = first.getProps().get("orderBy");
			Object orderBy2 = second.getProps().get("orderBy");
			// The same reference, including both being null, counts as equal; if only the first is
			// null they differ; otherwise equals decides.
			if (orderBy1 == orderBy2) {
				return true;
			}
			if (orderBy1 == null) {
				return false;
			}
			return orderBy1.equals(orderBy2);
		}

					// PROVIDED STUFF

		public JouristOutputBuilder(Project project) {
			// After the superclass is built, two debug messages are logged, the second giving the
			// class loader at level 10.
			super(project);
			XMLLogger.debugMessage("JouristOutputBuilder. Build 27.05.2000, 18:24");
			XMLLogger.debugMessage("JouristOutputBuilder loaded, class loader="+this.getClass().getClassLoader(), 10);
		}
	
}
