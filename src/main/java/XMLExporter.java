/*
 * Writes a database table or a set of style parameters to an output stream as an XML document,
 * through the writer built in setOutputStream. writeTable emits a table element holding a title,
 * the column names and a tbody of rows. Rows go into category elements: when an order-by column is
 * set and found, rows are sorted by it and a new category starts wherever its value changes
 * between adjacent rows. writeParameters emits a parameters element with one child per parameter.
 * Both exports need setOutputStream (or the stream constructor) called first, and both close the
 * writer once the document is finished.
 */
import XBuilder.DataBase.JDBCAdapter;
import XBuilder.DataBase.Table;
import XBuilder.GUISession;
import XBuilder.Generator.CustomIO.CustomXMLWriter;
import XBuilder.Project.StyleParameter;
import XBuilder.Project.StylesheetSuppliments.ColumnRequirement;
import XBuilder.Project.StylesheetSuppliments.TableRequirement;
import XBuilder.Utils.Logging.XMLLogger;
import XBuilder.Utils.Progress.SystemProgressNotifier;
import XBuilder.Utils.TableSorting.TableSorter;

import com.jclark.xml.output.XMLWriter;

import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/** An <code>XMLExporter</code> provides means to export a table or
    parameter list to the XML output stream. */
public class XMLExporter {

    /**
     * Stays null until an output stream is set; both public export methods check it, log an error
     * and return without writing.
     */
    private OutputStream stream = null;
    private XMLWriter  writer; //jclarks XML writer
    private int ident;

    /**
     * Wraps the stream in a CustomXMLWriter using ISO-8859-1, the same encoding each export
     * declares in its xml processing instruction; setting a new stream also replaces the writer.
     */
    public void setOutputStream(OutputStream output) {
    	stream = output;
        writer = new CustomXMLWriter(stream, "ISO-8859-1");
    }


    /**
     * A limit of 0 means no row limit: rowNumber starts at 1 and only increases, so it never
     * equals 0.
     */
    public synchronized void writeTable(Table table) {
        writeTable(table, 0);
    }

    /**
     * Stops after the row whose displayed number equals maxRows, so a limit of 3 writes rows 1 to
     * 3; zero or negative limits write every row. Exceptions are caught and logged, which can
     * leave a partly written document on the stream.
     */
    public synchronized void writeTable(Table table, int maxRows) {
        XMLLogger.beginClassMethod(this, "writeTable", new String[]{"t", "n"}, new Object[]{table, new Integer(maxRows)});
        
        if (stream == null) {
            XMLLogger.error("XMLRxporter::writeTable -- OutputStream not set");
            return;
        }
        
        if (!table.isValid()) {
        	XMLLogger.error("XMLRxporter::writeTable -- table is invalid");
            return;
        }
        
        JDBCAdapter tableModel = table.getTableModel();
        
        try {
        	
        	// Switches off the model's encoding change for the export; it is switched back on
        	// after the try block, also when an exception was caught.
        	tableModel.setChangeEncoding(false);
        	
            ident = 0;
            int rowNumber = 1; //displayed row
         
            SystemProgressNotifier.getInstance().
                sendProgressStarted(new StringBuffer("Generating XML for ").
                                    append(table.getTableRequirement().
                                           getRequiredName()).toString());
            
            writer.
                processingInstruction("xml",
                                      "version=\"1.0\" encoding=\"ISO-8859-1\"");
            writer.write("\n");
            writer.startElement("table");
            writer.write("\n");
            
            writeAttr("title", table.getTableRequirement().getRequiredName());

            //write the column names
            writer.startElement("colnames");
            writer.write("\n");

            // Column requirements fix both the header order and the order of the cells in each
            // row.
            int nColumnReqs = table.getTableRequirement().getColumnRequirements().size();
            
            for (int i = 0; i < nColumnReqs; i++)
            	//column header
                writeAttr("colname",
                          ( (ColumnRequirement) table.getTableRequirement().
                           getColumnRequirements().get(i)).getHTMLName());
            writer.endElement("colnames");
            writer.write("\n");

            int numberOfColumnItTable = tableModel.getColumnCount();
            // Sentinel values: -2 means an order-by name was given but not yet matched, -1 means
            // sorting and grouping are off, and 0 or more is the model column index.
            int catColumn = -2;
            // The orderBy property is resolved through getReal; a null result or
            // TableRequirement.EMPTY disables sorting.
            String catColumnName = table.getTableRequirement().getReal( (String)
                table.getTableRequirement().getProps().get("orderBy") );
            if( catColumnName != null) {
            	 if(catColumnName.equals(TableRequirement.EMPTY)) {
             	    catColumn = -1;
             	    XMLLogger.message("XMLExporter: ORDERBY column not specified. Sorting disabled");
                 }
            }
            else {
            	catColumn = -1;
     	    	XMLLogger.message("XMLExporter: ORDERBY column not specified. Sorting disabled");
            }
           
            
            if (catColumn != -1) 
            	for (int i = 0; i < numberOfColumnItTable; i++) {
            		if (catColumnName.equals(tableModel.getColumnName(i))) {
                        catColumn = i;
                        break;
                    }
            	}
            
                XMLLogger.debugMessage(new StringBuffer().
                                    append("XMLExporter: catColumn = ").append(catColumn).append("(").
                                    append(catColumnName).append(")").toString(),
                                    9);
                // The order-by name matched no model column; the exception is caught below, so the
                // table, title and colnames already written stay without their closing tags.
                if (catColumn == -2) {
                    throw new Exception(new StringBuffer().append
                            ("XMLExporter::writeTable -- can't find index of column '").
                            append(catColumnName).append("'").toString());
                }

            //set up the sorter
            AbstractTableModel internalModel;
           

            if (catColumn == -1) {
                internalModel = tableModel;
            }
            else {
                // From here on row indices refer to the sorted order, so grouping compares
                // neighbouring rows after sorting.
                TableSorter sorter = new TableSorter(tableModel);
                sorter.sortByColumn(catColumn);
                XMLLogger.debugMessage(new StringBuffer().
                                    append("XMLExporter: sorting by column ").append(catColumn).
                                    append("\n").toString(),
                                    9);
                internalModel = sorter;
            }

            //creates row corellation between TableRequirements and TableModel
            int[] columnMapping = new int[nColumnReqs];
            // columnMapping[i] holds the model column whose name equals the real name of
            // requirement i, so cells follow requirement order rather than model order.
            for (int i = 0; i < nColumnReqs; i++) {
                String realName = ( (ColumnRequirement) table.
                                   getTableRequirement().
                                   getColumnRequirements().get(i)).
                    getRealName();
                int j = 0;
                for (j = 0 ; j < numberOfColumnItTable; j++) {
                    if (realName.equals(internalModel.getColumnName(j))) {
                        break;
                    }
                }

              
                columnMapping[i] = j;
            }

            // Starts true so that the first row opens a category.
            boolean catChanged = true;
            writer.startElement("tbody");
            int nRows = internalModel.getRowCount();
            int i;
            for (i = 0; i < nRows; i++) {
                
                // Progress as a percentage, e.g. row 5 of 20 gives 5*100/20 = 25; with no rows the
                // loop never runs, so there is no division by zero.
                SystemProgressNotifier.getInstance().
                sendProgressEvent(i*100/nRows);
                
                // Each new category closes the one before it, except on the first row, where none
                // is open yet.
                if (catChanged) {
                    if (i != 0)
                        writer.endElement("category");
                        writer.startElement("category");
                        writer.startAttribute("name");
                        
                        // Without an order-by column every row falls into one category named
                        // "!Empty"; a null group value gives an empty name.
                        if( catColumn == -1)
                        	writer.write("!Empty");
                        else if (internalModel.getValueAt(i, catColumn) != null)
                        	writer.write(internalModel.getValueAt(i, catColumn).toString());
                        
                        writer.endAttribute();
                    catChanged = false;
                }
                writer.startElement("row");
                writer.startAttribute("number");
                // rowNumber is the 1-based number shown in the output and is kept apart from the
                // loop index i.
                writer.write(new StringBuffer("").append(rowNumber).toString());
                writer.endAttribute();

                for (int j = 0; j < nColumnReqs; j++) {
                    Object val = internalModel.getValueAt(i, columnMapping[j]);
                    String res = (val == null) ? "" : val.toString();
                    //Little hack for money and 2 digits after the point
                    if (j == 1) {
                        if (val == null) {
                            res = "0" + new DecimalFormatSymbols().getDecimalSeparator() + "00";
                        }
                        else {
                            DecimalFormat df = new DecimalFormat("#.##");
                            // Minimum and maximum fraction digits of 2 force two decimals even for
                            // whole numbers; the pattern has no grouping, so no thousands
                            // separators appear.
                            df.setDecimalSeparatorAlwaysShown(true);
                            df.setDecimalFormatSymbols(new DecimalFormatSymbols
                                ());
                            df.setMinimumFractionDigits(2);
                            df.setMaximumFractionDigits(2);

                            try {
                                double d = Double.parseDouble(val.toString());
                                res = df.format(d);
                            }
                            catch (NumberFormatException e) {
                                res = GUISession.getResource("Error");
                            }
                        }

                    } //END hack for money
                    writeAttr("cell", new StringBuffer("").append(res).toString());
                }

                writer.endElement("row");

                // Checked after the row is written and before the increment, so the limit counts
                // rows actually output.
                if (rowNumber == maxRows) { //check TABLE RECORD count restriction
                    break;
                }

                rowNumber++;

                // Compares this row's group value with the next row's; Objects.equals treats two
                // nulls as one group. The last row is skipped because it has no next row.
                if( (i != nRows-1) && !(catColumn == -1)) {
                	Object oldValue = internalModel.getValueAt(i, catColumn);
                	catChanged = !(Objects.equals(oldValue, internalModel.getValueAt(i+1, catColumn)));
                }
            }

            // Closes the last category, which is open whenever at least one row was written,
            // including after an early break on the row limit.
            if (nRows != 0) writer.endElement("category");
            writer.endElement("tbody");
            writer.endElement("table");
            
            writer.close();

           SystemProgressNotifier.getInstance().
                sendProgressFinished(new StringBuffer("Generating XML for ").
                                    append(table.getTableRequirement().
                                           getRequiredName()).toString());
            
            
        }
        catch (Exception e) {
        	// Also reports an unmatched order-by column; on this path the finished-progress event
        	// is not sent.
        	XMLLogger.error(new StringBuffer("XMLExporter::writeTable -- exception:\n").
                              append(e).toString());
        }
        
        //again set encoding
        tableModel.setChangeEncoding(true);
        XMLLogger.endClassMethod();
    }


    /**
     * Each StyleParameter becomes an element named after the parameter, with its value as text, in
     * the set's iteration order.
     */
    public void writeParameters(Set params) {
        if (stream == null) {
        	XMLLogger.error("XMLRxporter::writeTable -- OutputStream not set");
            return;
        }

        try {
            writer.
                processingInstruction("xml",
                                      "version=\"1.0\" encoding=\"ISO-8859-1\"");
            writer.write("\n");
            writer.startElement("parameters");
            writer.write("\n");

            Iterator it = params.iterator();
            while (it.hasNext()) {
                // The cast is guarded per entry, so an entry that is not a StyleParameter is
                // skipped with a warning and the remaining entries are still written.
                try {
                    StyleParameter parameter = (StyleParameter) it.next();
                    writeAttr(parameter.getName(),
                              parameter.getValue());
                }
                catch (ClassCastException e) {
                	XMLLogger.warning(new StringBuffer("XMLExporter::writeParameters").
                                      append(" -- exception:\n").append(e).toString());

                }
            }
            writer.endElement("parameters");
            writer.write("\n");
            writer.close();
        }
        catch (Exception e) {
        	XMLLogger.error(new StringBuffer("XMLExporter::writeParameters").
                              append(" -- exception:\n").append(e).toString());
        }
    }

    /**
     * Writes depth spaces of indentation and then the element; if indenting fails, the error is
     * logged and the element is still written.
     */
    private void writeAttr(int depth, String attr, String val) {
        try {
            for (int i = 0; i < depth; i++) {
                writer.write(" ");
            }
        }
        catch (Exception e) {
        	XMLLogger.error(new StringBuffer("XMLExporter::writeAttr").
                              append(" -- exception:\n").append(e).toString());
        }
        writeAttr(attr, val);
    }

    /**
     * Despite the name, writes a child element such as <cell>12.50</cell> followed by a newline,
     * not an XML attribute; failures are logged and not rethrown, so callers go on with the next
     * element.
     */
    private void writeAttr(String attr, String val) {
        try {
            writer.startElement(attr);
            writer.write(val);
            writer.endElement(attr);
            writer.write("\n");
        }
        catch (Exception e) {
        	XMLLogger.error(new StringBuffer("XMLExporter::writeAttr").
                              append(" -- exception:\n").append(e).toString());
        }
    }

    /**
     * Leaves the exporter ready to write straight away.
     */
    public XMLExporter(OutputStream output) {
    	this.setOutputStream(output);
    }

    /**
     * The stream stays null, so setOutputStream must be called before either export, otherwise
     * they log an error and write nothing.
     */
    public XMLExporter() {
    }
}
