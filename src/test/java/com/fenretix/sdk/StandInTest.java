/*
 * Base class for the SDK tests. It starts one GatewayStandIn for the whole run and offers helpers
 * for unique ids and inline JSON, plus a listener that records what the executers call. Subclasses
 * script replies and build notifications through the static gateway, then drive an executer with a
 * Recorder and assert on what it received.
 */
package com.fenretix.sdk;

import com.alibaba.fastjson.JSONObject;
import com.fenretix.sdk.executer.ResultListener;
import com.fenretix.stub.gateway.GatewayStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;

/**
 * Starts the stand-in gateway once for all tests; the SDK reads the stand-in's
 * fenretix-config.properties from the test classpath.
 */
public abstract class StandInTest {

    protected static final String MERCHANT = "M100001";
    protected static final String PARTNER = "P200001";

    protected static GatewayStandIn gateway;

    @BeforeClass
    public static synchronized void startGateway() throws Exception {
        if (gateway == null) {
            gateway = new GatewayStandIn();
            gateway.start();
        }
    }

    /**
     * For example, id("P") gives "P" followed by the current System.nanoTime value, so each call
     * usually yields a new request id.
     */
    protected static String id(String prefix) {
        return prefix + System.nanoTime();
    }

    /**
     * Reads the arguments as key, value pairs, so json("a", 1, "b", null) maps a to 1 and b to
     * null. A key that is not a String fails the cast, and an odd argument count fails on the
     * missing value.
     */
    protected static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    /** Records the listener calls it gets, the last one in call and json. */
    public static class Recorder implements ResultListener {
        public final List<String> calls = new ArrayList<String>();
        public String call;
        public JSONObject json;
        public String redirectUrl;

        /**
         * calls keeps every call in order while call and json are overwritten, so a test can check
         * the whole sequence or just the last outcome.
         */
        private void record(String call, JSONObject json) {
            this.call = call;
            calls.add(call);
            this.json = json;
        }

        public void success(JSONObject json) {
            record("success", json);
        }

        public void failure(JSONObject json) {
            record("failure", json);
        }

        public void pending(JSONObject json) {
            record("pending", json);
        }

        public void processing(JSONObject json) {
            record("processing", json);
        }

        public void redirect(JSONObject json, String redirectUrl) {
            record("redirect", json);
            this.redirectUrl = redirectUrl;
        }
    }
}
