// Stand-in for the networkbench agent's HTTP parse session; written from its callers.
package com.networkbench.agent.impl.http.parser;

import org.apache.http.util.CharArrayBuffer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses one direction of an HTTP connection: feed() the bytes as they pass, close() at the end
 * of the stream, and read the finished requests or responses from messages().
 */
public class ParseSession {

    /** One finished request or response. */
    public static class Message {
        public String startLine;
        public String method;
        public String uri;
        public int status = -1;
        public final List<String[]> headers = new ArrayList<String[]>();
        public final ByteArrayOutputStream body = new ByteArrayOutputStream();

        /** The first value of the named header, or null. */
        public String header(String name) {
            for (String[] header : headers) {
                if (header[0].equalsIgnoreCase(name)) {
                    return header[1];
                }
            }
            return null;
        }
    }

    private final boolean response;
    private String method;
    private ParserBase parser;
    private Message current = new Message();
    private final List<Message> messages = new ArrayList<Message>();

    /** A session for a stream of requests. */
    public ParseSession() {
        this(false, null);
    }

    /** A session for the stream of responses to requests made with the given method. */
    public ParseSession(String requestMethod) {
        this(true, requestMethod);
    }

    private ParseSession(boolean response, String method) {
        this.response = response;
        this.method = method;
        parser = nextParser();
    }

    public void feed(byte[] data, int offset, int length) {
        while (length > 0) {
            int used = parser.readToEnd(data, offset, length);
            if (used < 0) {
                return;
            }
            offset += used;
            length -= used;
        }
    }

    /** The stream has ended. */
    public void close() {
        parser.acceptChar(-1);
    }

    public List<Message> messages() {
        return messages;
    }

    void setParser(ParserBase next) {
        parser = next;
    }

    /** The parser for the start line of the next message. */
    ParserBase nextParser() {
        return response ? new StatusLineParser(this) : new RequestLineParser(this);
    }

    /** The current message is complete. */
    void finishLine(CharArrayBuffer startLine) {
        current.startLine = startLine.toString();
        messages.add(current);
        current = new Message();
    }

    void setRequestLine(String method, String uri) {
        this.method = method;
        current.method = method;
        current.uri = uri;
    }

    /** Takes the status code of a response; codes outside 100-599 are refused. */
    boolean acceptStatus(int status) {
        if (status < 100 || status > 599) {
            return false;
        }
        current.status = status;
        return true;
    }

    String getMethod() {
        return method;
    }

    void addHeader(String name, String value) {
        current.headers.add(new String[] {name, value});
    }

    void appendBody(byte[] data, int offset, int length) {
        current.body.write(data, offset, length);
    }
}
