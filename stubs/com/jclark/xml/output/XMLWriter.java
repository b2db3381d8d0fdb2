// Stand-in for James Clark's XMLWriter: a Writer of XML text whose markup is written by calls.
package com.jclark.xml.output;

import java.io.IOException;
import java.io.Writer;

public abstract class XMLWriter extends Writer {
	public abstract void startElement(String name) throws IOException;
	public abstract void endElement(String name) throws IOException;
	public abstract void startAttribute(String name) throws IOException;
	public abstract void endAttribute() throws IOException;
	public abstract void processingInstruction(String target, String data) throws IOException;
}
