// Stand-in for the XBuilder host's XSLTransformer: a JAXP transformation.
package XBuilder.Generator;

import XBuilder.Utils.Logging.XMLLogger;

import java.io.File;
import java.io.StringWriter;
import java.util.Map;
import java.util.Properties;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XSLTransformer {
	/**
	 * Transforms xml through xsl into out, with each property as a stylesheet parameter. With out
	 * null the stylesheet writes its own files (redirect:write) and its main result is dropped.
	 */
	public static void transform(File xml, File xsl, File out, Properties params) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer(new StreamSource(xsl));
			for (Map.Entry<Object, Object> p : params.entrySet()) {
				t.setParameter((String) p.getKey(), p.getValue());
			}
			t.transform(new StreamSource(xml),
				out == null ? new StreamResult(new StringWriter()) : new StreamResult(out));
		} catch (Exception e) {
			XMLLogger.error("XSLTransformer::transform -- " + xsl + ": " + e);
		}
	}
}
