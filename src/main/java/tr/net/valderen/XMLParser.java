package tr.net.valderen;

import com.almedor.android.sdk.adinaction.util.HttpRequestUtil;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Fetches a feed and reads its items.
 */
public class XMLParser {

	/** Connect and read timeout, in milliseconds. */
	private static final int TIMEOUT = 15000;

	/**
	 * The body of a GET on the URL, read as UTF-8.
	 */
	public String getXmlFromUrl(String url) throws IOException {
		return HttpRequestUtil.makeGetRequest(url, TIMEOUT);
	}

	public Document getDomElement(String xml) throws ParserConfigurationException, SAXException, IOException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * Text of the first element with that tag inside the item, or "" when there is none.
	 */
	public String getValue(Element item, String tag) {
		Node node = item.getElementsByTagName(tag).item(0);
		return node == null ? "" : node.getTextContent();
	}
}
