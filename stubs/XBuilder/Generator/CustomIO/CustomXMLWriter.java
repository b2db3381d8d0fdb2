// Stand-in for the XBuilder host's CustomXMLWriter. Text is escaped and written in the given
// encoding; characters that the encoding cannot hold are written as character references.
package XBuilder.Generator.CustomIO;

import com.jclark.xml.output.XMLWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public class CustomXMLWriter extends XMLWriter {
	private Writer out;
	private boolean inStartTag = false;
	private boolean inAttribute = false;
	private CharsetEncoder encoder;

	public CustomXMLWriter(OutputStream stream, String encoding) {
		Charset charset = Charset.forName(encoding);
		out = new OutputStreamWriter(stream, charset);
		encoder = charset.newEncoder();
	}

	public void startElement(String name) throws IOException {
		closeStartTag();
		out.write("<" + name);
		inStartTag = true;
	}

	public void endElement(String name) throws IOException {
		if (inStartTag) {
			out.write("/>");
			inStartTag = false;
		} else {
			out.write("</" + name + ">");
		}
	}

	public void startAttribute(String name) throws IOException {
		out.write(" " + name + "=\"");
		inAttribute = true;
	}

	public void endAttribute() throws IOException {
		out.write('"');
		inAttribute = false;
	}

	public void processingInstruction(String target, String data) throws IOException {
		closeStartTag();
		out.write("<?" + target + " " + data + "?>");
	}

	public void write(char[] cbuf, int off, int len) throws IOException {
		if (!inAttribute) {
			closeStartTag();
		}
		String text = new String(cbuf, off, len);
		for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
			int c = text.codePointAt(i);
			if (c == '<') {
				out.write("&lt;");
			} else if (c == '>') {
				out.write("&gt;");
			} else if (c == '&') {
				out.write("&amp;");
			} else if (c == '"' && inAttribute) {
				out.write("&quot;");
			} else if (!encoder.canEncode(Character.toString(c))) {
				out.write("&#" + c + ";");
			} else {
				out.write(c);
			}
		}
	}

	private void closeStartTag() throws IOException {
		if (inStartTag) {
			out.write(">");
			inStartTag = false;
		}
	}

	public void flush() throws IOException {
		out.flush();
	}

	public void close() throws IOException {
		out.close();
	}
}
