/*
 * Starts a local JDK HttpServer that echoes each request's method, URI and body as plain text.
 * Calls NetHelper against it through a Retrofit built by RetrofitUtil, to see how field maps
 * become GET queries and POST forms and what a failed call returns. Every test gets a fresh server
 * on a free port, which is stopped afterwards.
 */
package cn.brilelix.partybuild.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.brilelix.partybuild.net.util.NetHelper;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class NetHelperTest {
    private HttpServer server;
    private Retrofit retrofit;
    private String base;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            for (int b; (b = in.read()) != -1; ) body.write(b);
            // The echo has the form "METHOD URI BODY", so a GET with no body ends with a trailing
            // space, as the expected string below shows.
            byte[] answer = (ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body).getBytes("UTF-8");
            // The declared length is the UTF-8 byte count, which matches the bytes written next.
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        retrofit = new RetrofitUtil().setRetrofit();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getSendsFieldsInTheQuery() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("pageIndex", 0);
        map.put("name", null);
        // LinkedHashMap keeps insertion order, which fixes the query order; the null value is sent
        // as an empty value, "name=".
        assertEquals("GET /mobile/x?pageIndex=0&name= ", NetHelper.getByFieldMap(base + "/mobile/x", retrofit, map));
    }

    @Test
    public void postSendsAFormWithNullsAsEmpty() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("account", "a b");
        map.put("password", null);
        String answer = NetHelper.postByFieldMap(base + "/mobile/y", retrofit, map);
        assertTrue(answer.startsWith("POST /mobile/y "));
        // The space in "a b" is expected as %20 rather than +; only containment is checked, so
        // field order in the form does not matter.
        assertTrue(answer.contains("account=a%20b") && answer.contains("password="));
    }

    @Test
    public void noAnswerGivesNull() {
        // With the server stopped, the request cannot connect, and NetHelper returns null rather
        // than throwing.
        server.stop(0);
        assertNull(NetHelper.getNoField(base + "/mobile/z", retrofit));
    }
}
