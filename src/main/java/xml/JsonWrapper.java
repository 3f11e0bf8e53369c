/*
 * Converts an XML string to a JSONObject in one pass of Android's pull parser. parse finds the
 * root start tag, and readElement builds each element recursively. Each call leaves the parser on
 * that element's end tag, so the caller's loop goes on with the next sibling. Only the root
 * element is read, and anything after it is ignored. Pull-parser and IO failures come out as
 * JSONException, so callers handle one exception type.
 */
package xml;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * XML 응답을 JSON 으로 바꾼 결과. 루트 요소의 내용이 JSON 객체가 된다:
 * 자식 요소는 키(텍스트만 있으면 문자열 값), 같은 이름이 반복되면 배열, 속성도 키가 된다.
 */
public class JsonWrapper {
    private final JSONObject json;

    private JsonWrapper(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJSONObject() {
        return json;
    }

    public static class JsonReader {
        private final String xml;

        public JsonReader(String xml) {
            this.xml = xml;
        }

        /**
         * A root that holds only text becomes {"content": text}, so an empty root <r/> gives
         * {"content": ""}.
         */
        public JsonWrapper parse() throws JSONException {
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(xml));
                int event = parser.next();
                // Skips every event before the first start tag, and fails with "no root element"
                // if the document ends first.
                while (event != XmlPullParser.START_TAG) {
                    if (event == XmlPullParser.END_DOCUMENT) {
                        throw new JSONException("no root element");
                    }
                    event = parser.next();
                }
                Object root = readElement(parser);
                return new JsonWrapper(root instanceof JSONObject ? (JSONObject) root : new JSONObject().put("content", root));
            } catch (XmlPullParserException | IOException e) {
                throw new JSONException("XML parse error: " + e.getMessage());
            }
        }

        /** 현재 START_TAG 요소를 읽어 문자열 또는 JSONObject 로 반환한다. */
        private static Object readElement(XmlPullParser parser) throws XmlPullParserException, IOException, JSONException {
            // Attributes go in first, so a child element with an attribute's name turns that key
            // into the array [attribute, child].
            JSONObject object = new JSONObject();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            StringBuilder text = new StringBuilder();
            int event;
            // Each nested readElement consumes up to its own end tag, so the END_TAG that stops
            // this loop belongs to this element.
            while ((event = parser.next()) != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    Object child = readElement(parser);
                    Object existing = object.opt(name);
                    // With <r><a>1</a><a>2</a><a>3</a></r>, key a holds "1", then ["1","2"], then
                    // ["1","2","3"]. Only repeated names make arrays, because readElement never
                    // returns one.
                    if (existing == null) {
                        object.put(name, child);
                    } else if (existing instanceof JSONArray) {
                        ((JSONArray) existing).put(child);
                    } else {
                        object.put(name, new JSONArray().put(existing).put(child));
                    }
                } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                    // Text pieces around children are joined with no separator, so a<x/>b yields
                    // content "ab".
                    text.append(parser.getText());
                } else if (event == XmlPullParser.END_DOCUMENT) {
                    throw new XmlPullParserException("unexpected end of document");
                }
            }
            // An element with no attributes and no children becomes its trimmed text: <n> 5 </n>
            // gives "5".
            if (object.length() == 0) {
                return text.toString().trim();
            }
            // Mixed content keeps its trimmed text under content, replacing any content attribute
            // or child read earlier.
            if (text.toString().trim().length() > 0) {
                object.put("content", text.toString().trim());
            }
            return object;
        }
    }
}
