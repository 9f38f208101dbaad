/*
 * Pulls the document once with kXML and forwards each event to the handler in document order. Each
 * start tag goes to setAttributes with a new Attributes holding its name-value pairs, each text
 * run goes to load, and each end tag goes to remove. The input stream is left open.
 */
package unnamed;

import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an XML document and hands its start tags, text and end tags to a
 * PropertyHandler.
 */
public final class StreamParser {

  public final void parse(InputStream in, String encoding, PropertyHandler handler) throws Exception {
    KXmlParser parser = new KXmlParser();
    parser.setInput(in, encoding);
    // next() never reports comments or processing instructions, so they are dropped.
    for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
      if (event == XmlPullParser.START_TAG) {
        Attributes attrs = new Attributes();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
          attrs.add(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        handler.setAttributes(parser.getName(), attrs);
      } else if (event == XmlPullParser.TEXT) {
        handler.load(parser.getText());
      } else if (event == XmlPullParser.END_TAG) {
        handler.remove(parser.getName());
      }
    }
  }
}
