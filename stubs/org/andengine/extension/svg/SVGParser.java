// Stand-in for AndEngine's SVGParser: parses an SVG asset as XML; keeps its size.
package org.andengine.extension.svg;

import android.content.res.AssetManager;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.extension.svg.adt.SVG;
import org.andengine.extension.svg.exception.SVGParseException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SVGParser {

    private static final Pattern NUMBER = Pattern.compile("^\\s*([-+]?[0-9]*\\.?[0-9]+(?:[eE][-+]?[0-9]+)?)");

    // A missing asset throws an IOException; malformed XML or a root other than <svg> an SVGParseException.
    public static SVG parseSVGFromAsset(AssetManager assets, String path) throws IOException, SVGParseException {
        try (InputStream in = assets.open(path)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            parser.nextTag();
            if (!"svg".equals(parser.getName())) {
                throw new SVGParseException("Asset " + path + " has the root <" + parser.getName() + ">, not <svg>", null);
            }
            String viewBox = parser.getAttributeValue(null, "viewBox");
            String[] box = viewBox == null ? new String[0] : viewBox.trim().split("[\\s,]+");
            float width = length(parser.getAttributeValue(null, "width"), box.length == 4 ? box[2] : null);
            float height = length(parser.getAttributeValue(null, "height"), box.length == 4 ? box[3] : null);
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // The rest must be well-formed too.
            }
            return new SVG(width, height);
        } catch (XmlPullParserException e) {
            throw new SVGParseException("Malformed SVG asset " + path, e);
        }
    }

    // The number a length starts with ("48", "48px"); else (none, or a percentage) the fallback's.
    private static float length(String value, String fallback) {
        Matcher m = NUMBER.matcher(value == null ? "" : value);
        if (m.find() && !value.trim().endsWith("%")) {
            return Float.parseFloat(m.group(1));
        }
        return fallback == null ? 0 : length(fallback, null);
    }
}
