/*
 * Checks that HttpAsyncTask posts its values as a URL-encoded form and returns the reply text.
 * Before each test a JDK HttpServer starts on a free loopback port, and after each test it stops.
 * Its handler stores the Content-Type header and the decoded form fields in the test's fields,
 * which the assertions then read. The first execute argument is the URL. Three more values arrive
 * as email, subject and message; with four more, the first extra value arrives as attachment. The
 * failure test swaps in a handler that answers 400, then targets a port with no listener.
 */
package com.serenegiant.usbcameratest.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpAsyncTaskTest {

    private HttpServer server;
    private String url;
    private final Map<String, String> fields = new HashMap<>();
    private String contentType;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash over a fixed one; a backlog
        // of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            // The limit of 2 keeps everything after the first '=' in the value, and URLDecoder
            // turns '+' and %XX escapes back into characters.
            for (String pair : new String(ex.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            byte[] reply = "Ok".getBytes("UTF-8");
            // Passing the exact length sends a Content-Length, so the client reads the two bytes
            // and knows the body has ended.
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        // The "/" context matches every path, so the file name in the URL need only be present; it
        // is not served.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/enviaInfo.php";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void fourValuesArriveAsFormFields() throws Exception {
        // The message holds '=', '&', '%' and a newline, which would split or corrupt the form if
        // unescaped; getting it back whole shows each value is encoded. get() blocks until the
        // background work returns.
        String reply = new HttpAsyncTask().execute(url, "a@b.example", "Univariate data info", "R y = 2x + 1\nG & B = 50%").get();

        assertEquals("Ok", reply);
        assertTrue(contentType.startsWith("application/x-www-form-urlencoded"));
        assertEquals("a@b.example", fields.get("email"));
        assertEquals("Univariate data info", fields.get("subject"));
        assertEquals("R y = 2x + 1\nG & B = 50%", fields.get("message"));
        // With only three values after the URL, no attachment field is sent at all.
        assertFalse(fields.containsKey("attachment"));
    }

    @Test
    public void fiveValuesCarryTheAttachment() throws Exception {
        // '+' would decode as a space and '=' could end the key, so this payload only survives if
        // the task escapes it.
        String payload = "/9j/4AAQ+Sk=\nZJRg==\n";
        String reply = new HttpAsyncTask().execute(url, payload, "a@b.example", "Univariate chart", "Title").get();

        assertEquals("Ok", reply);
        assertEquals(payload, fields.get("attachment"));
        assertEquals("a@b.example", fields.get("email"));
        assertEquals("Univariate chart", fields.get("subject"));
        assertEquals("Title", fields.get("message"));
    }

    @Test
    public void failuresGiveTextWithoutOk() throws Exception {
        // An error reply from the server: not "Ok", and its text is passed on.
        server.removeContext("/");
        server.createContext("/", ex -> {
            byte[] reply = "No recipient".getBytes("UTF-8");
            ex.sendResponseHeaders(400, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        // Here the email value is empty and the server refuses with 400; the returned text must
        // carry both the status code and the server's body.
        String refused = new HttpAsyncTask().execute(url, "", "s", "m").get();
        // The reply doubles as the assertion message, so a failing run shows what came back.
        assertTrue(refused, refused.contains("400") && refused.contains("No recipient"));

        // Nothing listening on the port.
        int port;
        // Binding port 0 and then closing the socket yields a port that was just free and now has
        // no listener, so the connection is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        String unreachable = new HttpAsyncTask().execute("http://127.0.0.1:" + port + "/enviaInfo.php", "a@b.example", "s", "m").get();
        assertNotNull(unreachable);
        assertFalse(unreachable, unreachable.contains("Ok"));
        // A connection failure comes back as text beginning "Sending failed" instead of an
        // exception from get().
        assertTrue(unreachable, unreachable.startsWith("Sending failed"));
    }
}
