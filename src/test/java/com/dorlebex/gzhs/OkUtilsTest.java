/*
 * Checks OkUtils against HTTP replies under Robolectric. A list request to the local portal must
 * reach onSuccess with its data. A portal error code, and a 200 reply that is not JSON, must both
 * reach onFailure. Each call reports to a Recorder, and the test then spins the main looper
 * through Portal.idleUntil until the recorder shows a result, because replies are posted to that
 * looper.
 */
package com.dorlebex.gzhs;

import static org.junit.Assert.assertEquals;

import com.dorlebex.gzhs.bean.BrandBean;
import com.dorlebex.gzhs.http.EntityObject;
import com.dorlebex.gzhs.http.OkUtils;
import com.dorlebex.gzhs.http.PhpParamsUtils;
import com.dorlebex.gzhs.http.ResultCallBackListener;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OkUtilsTest {
    /**
     * Gson needs the full generic type to build BrandBean items inside the envelope. The anonymous
     * TypeToken subclass keeps that type at run time despite erasure.
     */
    private static final Type BRANDS = new TypeToken<EntityObject<ArrayList<BrandBean>>>() {}.getType();

    /**
     * Portal.start launches the portal server and sets base_php only if the property is still
     * unset, so every test class in the JVM shares one server.
     */
    @BeforeClass
    public static void portal() throws Exception {
        Portal.start();
    }

    @Test
    public void phpGetDeliversTheListToOnSuccess() throws Exception {
        Recorder reply = new Recorder();
        OkUtils.getInstances().httpPhpGet(RuntimeEnvironment.getApplication(),
                PhpParamsUtils.getInstances().getListParams("9", 0, 10), BRANDS, reply);
        // brands stays null until onSuccess runs on the main looper, so waiting on it also covers
        // the looper turn that delivers the reply.
        Portal.idleUntil(() -> reply.brands != null);
        assertEquals(10, reply.brands.size());
        assertEquals("清泉源", reply.brands.get(0).getTitle());
        // A success must not also be reported as a failure.
        assertEquals(0, reply.failures.size());
    }

    @Test
    public void serverErrorCodeAndNonEnvelopeReplyReachOnFailure() throws Exception {
        Recorder missing = new Recorder();
        OkUtils.getInstances().httpPhpPost(RuntimeEnvironment.getApplication(),
                PhpParamsUtils.getInstances().getDetailParams("9", 999), BRANDS, missing);
        // The assertion below expects OkUtils to hand the envelope's returnCode and returnMsg to
        // onFailure as errorId and msg.
        Portal.idleUntil(() -> !missing.failures.isEmpty());
        assertEquals("601 没有该内容", missing.failures.get(0));

        // Port 0 lets the system pick a free port. The server answers every path with status 200
        // and plain text, so the HTTP call succeeds and only the JSON parsing can fail.
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", exchange -> {
            byte[] body = "hello, not json".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        plain.start();
        try {
            Recorder garbled = new Recorder();
            OkUtils.getInstances().httpGet(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + plain.getAddress().getPort() + "/", null, BRANDS, garbled);
            Portal.idleUntil(() -> !garbled.failures.isEmpty());
            assertEquals(null, garbled.brands);
            assertEquals("32000 提交数据失败", garbled.failures.get(0));
        } finally {
            // Stopping in finally releases the port even when an assertion above throws.
            plain.stop(0);
        }
    }

    /**
     * Collects what OkUtils reports. brands keeps the last success's data and stays null if none
     * came. Each failure is stored as errorId and msg joined by a space, in arrival order.
     */
    private static class Recorder implements ResultCallBackListener<ArrayList<BrandBean>> {
        ArrayList<BrandBean> brands;
        final List<String> failures = new ArrayList<>();

        @Override
        public void onSuccess(EntityObject<ArrayList<BrandBean>> entity) {
            brands = entity.getData();
        }

        @Override
        public void onFailure(String errorId, String msg) {
            failures.add(errorId + " " + msg);
        }
    }
}
