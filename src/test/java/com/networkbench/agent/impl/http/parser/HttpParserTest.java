/*
 * Checks that ParseSession splits a byte stream into whole HTTP messages: in these tests the
 * no-argument session reads requests and a session given "GET" reads responses. Each case goes
 * through parse(), which feeds three bytes at a time, and then compares methods, start lines,
 * headers and bodies.
 */
package com.networkbench.agent.impl.http.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

public class HttpParserTest {

    // Feeds the text three bytes at a time, so lines and bodies are split across calls.
    private static List<ParseSession.Message> parse(ParseSession session, String text, boolean close) {
        byte[] bytes = text.getBytes();
        for (int i = 0; i < bytes.length; i += 3) {
            // The last piece may be shorter: 10 bytes go in as 3, 3, 3, 1.
            session.feed(bytes, i, Math.min(3, bytes.length - i));
        }
        if (close) {
            session.close();
        }
        // The same session is reused across calls in readsBodyUntilClose, so this returns every
        // message finished so far.
        return session.messages();
    }

    @Test
    public void parsesRequestWithLengthThenOneWithoutBody() throws Exception {
        List<ParseSession.Message> requests = parse(new ParseSession(),
                "POST /login?u=1 HTTP/1.1\r\nHost: example\r\nContent-Length: 5\r\n\r\nhello"
                        + "GET /next HTTP/1.1\r\nHost: example\r\n\r\n", false);
        // The GET has no Content-Length, so it ends at its blank line with an empty body.
        assertEquals(2, requests.size());
        assertEquals("POST", requests.get(0).method);
        assertEquals("/login?u=1", requests.get(0).uri);
        // Looking up "host" finds the header sent as "Host".
        assertEquals("example", requests.get(0).header("host"));
        assertEquals("hello", requests.get(0).body.toString("ISO-8859-1"));
        assertEquals("GET /next HTTP/1.1", requests.get(1).startLine);
        assertEquals(0, requests.get(1).body.size());
    }

    @Test
    public void parsesChunkedResponseThenBodylessOne() throws Exception {
        // Chunk sizes are hex (5, 6); ";x=y" is a chunk extension and "Expires" a trailer after
        // the zero chunk, neither part of the body.
        List<ParseSession.Message> responses = parse(new ParseSession("GET"),
                "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n6;x=y\r\n world\r\n"
                        + "0\r\nExpires: never\r\n\r\nHTTP/1.1 304 Not Modified\r\n\r\n", false);
        assertEquals(2, responses.size());
        assertEquals(200, responses.get(0).status);
        assertEquals("hello world", responses.get(0).body.toString("ISO-8859-1"));
        assertEquals(304, responses.get(1).status);
    }

    @Test
    public void readsBodyUntilClose() throws Exception {
        ParseSession session = new ParseSession("GET");
        // With neither length nor chunking the body runs until close, so no message is complete
        // yet.
        assertTrue(parse(session, "HTTP/1.0 200 OK\r\nServer: s\r\n\r\nabc", false).isEmpty());
        List<ParseSession.Message> responses = parse(session, "def", true);
        assertEquals("HTTP/1.0 200 OK", responses.get(0).startLine);
        assertEquals("abcdef", responses.get(0).body.toString("ISO-8859-1"));
    }

    @Test
    public void stopsAtMalformedStatusLine() {
        // A status line with no code yields no message, even after close.
        assertTrue(parse(new ParseSession("GET"), "HTTP/1.1 OK\r\nContent-Length: 0\r\n\r\n", true).isEmpty());
    }
}
