/*
 * Stand-in for the sites' XML feeds, which can't be had here. It answers every feed path that
 * stubs/data/feeds.properties lists from that path's data file, keeping the records that the
 * request's parameters select, and writes each record as one item element.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class FeedServer implements HttpHandler {
    private static final Locale TURKISH = new Locale("tr");
    private final StubServer stub;
    private final Properties feeds;

    FeedServer(StubServer stub) throws IOException {
        this.stub = stub;
        this.feeds = StubServer.load("feeds.properties");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = stub.query(exchange);
        String feed = feeds.getProperty(exchange.getRequestURI().getPath());
        if (feed == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // "<data file> <item element> [name=value ...]": the pairs are fixed parameters of the path.
        String[] parts = feed.trim().split("\\s+");
        for (int i = 2; i < parts.length; i++) {
            query.put(parts[i].substring(0, parts[i].indexOf('=')), parts[i].substring(parts[i].indexOf('=') + 1));
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<feed>\n");
        NodeList records = records(parts[0]);
        for (int i = 0; i < records.getLength(); i++) {
            Element record = (Element) records.item(i);
            if (selected(record, query)) {
                xml.append('<').append(parts[1]).append('>');
                NamedNodeMap fields = record.getAttributes();
                for (int f = 0; f < fields.getLength(); f++) {
                    element(xml, fields.item(f).getNodeName(), fields.item(f).getNodeValue());
                }
                if (record.hasAttribute("lat") && query.containsKey("mylat") && query.containsKey("mylng")) {
                    element(xml, "km", distance(record, query));
                }
                xml.append("</").append(parts[1]).append(">\n");
            }
        }
        xml.append("</feed>\n");
        StubServer.send(exchange, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A parameter that names one of the record's fields must equal it; each word of "key" ("+"
     * read as a space) must be in the record's title, in any case.
     */
    private static boolean selected(Element record, Map<String, String> query) {
        for (Map.Entry<String, String> parameter : query.entrySet()) {
            String name = parameter.getKey();
            String value = parameter.getValue();
            if (name.equals("key")) {
                String title = record.getAttribute("title").toLowerCase(TURKISH);
                for (String word : value.toLowerCase(TURKISH).split("[+ ]+")) {
                    if (!title.contains(word)) {
                        return false;
                    }
                }
            } else if (record.hasAttribute(name) && !record.getAttribute(name).equals(value)) {
                return false;
            }
        }
        return true;
    }

    /** Great-circle distance from the asker's point to the record's, e.g. "1,4 km". */
    private static String distance(Element record, Map<String, String> query) {
        double lat1 = Math.toRadians(Double.parseDouble(query.get("mylat")));
        double lat2 = Math.toRadians(Double.parseDouble(record.getAttribute("lat")));
        double dLng = Math.toRadians(Double.parseDouble(record.getAttribute("lng")) - Double.parseDouble(query.get("mylng")));
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return String.format(TURKISH, "%.1f km", 6371 * 2 * Math.asin(Math.sqrt(a)));
    }

    private static void element(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>')
                .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }

    private static NodeList records(String file) throws IOException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(StubServer.data(file + ".xml"))).getDocumentElement().getElementsByTagName("r");
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("stubs/data/" + file + ".xml", e);
        }
    }
}
