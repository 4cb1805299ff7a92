/*
 * Prints what three pieces produce from input built in main: ParseSession on a chunked response
 * fed in one call, a round trip of an Order bean through Serializer and Deserializer via
 * org.json.alipay JSON text, and a ProtocolAction read from a JSON key together with its parsed
 * params.
 */
package examples;

import com.alipay.json.adapter.Deserializer;
import com.alipay.json.adapter.Serializer;
import com.alipay.sdk.protocol.ProtocolAction;
import com.networkbench.agent.impl.http.parser.ParseSession;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Runs the three library pieces on input built here and prints the results.
 */
public class LibraryPiecesExample {

    public static class Order {
        String id;
        int[] amounts;
        List<String> goods;
        /**
         * parent is an Order whose own amounts, goods and parent stay null, so the round trip
         * covers a nested bean with empty fields.
         */
        Order parent;
    }

    public static void main(String[] args) throws Exception {
        // 1. HTTP stream parser: a chunked response.
        ParseSession session = new ParseSession("GET");
        byte[] response = ("HTTP/1.1 200 OK\r\nContent-Type: text/plain\r\nTransfer-Encoding: chunked\r\n\r\n"
                + "6\r\nhello \r\n5\r\nworld\r\n0\r\n\r\n").getBytes("ISO-8859-1");
        // The whole response goes in at once, unlike the three-byte feeding in HttpParserTest.
        session.feed(response, 0, response.length);
        for (ParseSession.Message m : session.messages()) {
            System.out.println("http: " + m.startLine + " | Content-Type=" + m.header("Content-Type")
                    + " | body=" + m.body.toString("ISO-8859-1"));
        }

        // 2. alipay json adapters: a bean to JSON text and back.
        Order order = new Order();
        order.id = "A1";
        order.amounts = new int[] {5, 10};
        order.goods = Arrays.asList("tea", "cup");
        order.parent = new Order();
        order.parent.id = "A0";
        // serializeValue turns the bean into a Map, cast here for the JSONObject constructor.
        String json = new org.json.alipay.JSONObject((Map<?, ?>) Serializer.serializeValue(order)).toString();
        System.out.println("json: " + json);
        Order back = (Order) Deserializer.deserializeValue(new org.json.alipay.JSONObject(json), Order.class);
        System.out.println("bean: id=" + back.id + " amounts=" + Arrays.toString(back.amounts)
                + " goods=" + back.goods + " parent=" + back.parent.id);

        // 3. ProtocolAction: an action from a JSON object, and its params.
        org.json.JSONObject root = new org.json.JSONObject(
                "{\"next\":{\"name\":\"pay\",\"params\":\"{\\\"order\\\":\\\"A1\\\"}\"}}");
        ProtocolAction action = ProtocolAction.fromJsonKey(root, "next");
        System.out.println("action: " + (action != null) + " params=" + action.parseParams()
                + " missing=" + ProtocolAction.fromJsonKey(root, "none"));
    }
}
