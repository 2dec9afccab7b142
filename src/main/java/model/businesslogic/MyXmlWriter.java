package model.businesslogic;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

/**
 * Schreibt ein XML-RPC-Dokument (z.B. einen methodCall) in der angegebenen
 * Kodierung; writeObject schreibt Integer, Double, String und Vector/List als
 * XML-RPC-Werte, so dass der XML-RPC-Import (Apache XML-RPC) sie wieder liest.
 */
public class MyXmlWriter extends OutputStreamWriter {

	/**
	 * @param out Ausgabestrom
	 * @param encoding Java-Name der Kodierung, z.B. "ISO8859_1"
	 */
	public MyXmlWriter(OutputStream out, String encoding) throws IOException {
		super(out, encoding);
		super.write("<?xml version=\"1.0\" encoding=\"" + Charset.forName(encoding).name() + "\"?>");
	}

	public void startElement(String name) throws IOException {
		super.write("<" + name + ">");
	}

	public void endElement(String name) throws IOException {
		super.write("</" + name + ">");
	}

	/**
	 * Schreibt Text; &lt;, &gt;, &amp; werden maskiert, Zeichen ausserhalb von
	 * ASCII als Zeichenreferenz geschrieben, damit der XML-RPC-Import sie
	 * unabhaengig von der angenommenen Eingabekodierung richtig liest.
	 */
	public void write(String text) throws IOException {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<')
				buffer.append("&lt;");
			else if (c == '>')
				buffer.append("&gt;");
			else if (c == '&')
				buffer.append("&amp;");
			else if (c > 127)
				buffer.append("&#" + (int) c + ";");
			else
				buffer.append(c);
		}
		super.write(buffer.toString());
	}

	/**
	 * Schreibt ein Objekt als XML-RPC-Wert: Integer als &lt;int&gt;, Double als
	 * &lt;double&gt;, String als Text, Vector/List als &lt;array&gt;.
	 */
	public void writeObject(Object obj) throws IOException {
		startElement("value");
		if (obj instanceof Integer) {
			startElement("int");
			super.write(obj.toString());
			endElement("int");
		} else if (obj instanceof Double) {
			startElement("double");
			super.write(obj.toString());
			endElement("double");
		} else if (obj instanceof String) {
			write((String) obj);
		} else if (obj instanceof List) {
			startElement("array");
			startElement("data");
			Iterator it = ((List) obj).iterator();
			while (it.hasNext())
				writeObject(it.next());
			endElement("data");
			endElement("array");
		} else {
			throw new IOException("MyXmlWriter: type not supported: " + obj);
		}
		endElement("value");
	}
}
