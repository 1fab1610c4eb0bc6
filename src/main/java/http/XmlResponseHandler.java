/*
 * Parses a response body with SAX straight from the stream into the supplied DefaultHandler
 * instead of buffering bytes, so callbacks get no body and subclasses read results from the
 * handler field.
 */
package http;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public abstract class XmlResponseHandler<T extends DefaultHandler> implements ResponseHandler {

    /**
     * Its parse callbacks run during readBody on the background thread, before the success or
     * failure callback runs on the main thread.
     */
    public T handler;

    public XmlResponseHandler(T handler) {
        this.handler = handler;
    }

    @Override
    public byte[] readBody(InputStream stream, int length) throws IOException {
        if (stream != null) {
            try {
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // Handlers such as DeviceDescriptionParser match on localName, which SAX fills
                // only when the parser is namespace-aware.
                factory.setNamespaceAware(true);
                // Disabling both external entity kinds keeps the parser from loading documents
                // referenced by the XML.
                try {
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception ignore) {
                    // the parser does not support these features
                }
                SAXParser parser = factory.newSAXParser();
                parser.parse(stream, this.handler);
            } catch (Exception e) {
                // Parser and configuration errors become an IOException, which the request runner
                // reports through handleFailure.
                throw new IOException("SAX XML parser exception", e);
            }
        }
        // Always null; error-status bodies are parsed into the handler too.
        return null;
    }

    @Override
    public void onSuccess(int statusCode, Header2[] headers, byte[] body) {
        handleSuccess(statusCode, headers);
    }

    @Override
    public void onFailure(int statusCode, Header2[] headers, byte[] body, Throwable throwable) {
        handleFailure(statusCode, headers, throwable);
    }

    public abstract void handleSuccess(int statusCode, Header2[] headers);

    public abstract void handleFailure(int statusCode, Header2[] headers, Throwable throwable);
}
