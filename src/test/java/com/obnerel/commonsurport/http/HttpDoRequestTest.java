/*
 * Runs HttpDoRequest against a local echo server that answers with each request's method, raw
 * query, content type and body joined by single spaces, so each test compares one string. A new
 * server on a free port is started before every test and stopped after it, with base holding its
 * /echo URL.
 */
package com.obnerel.commonsurport.http;

import static org.junit.Assert.assertEquals;


import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpDoRequestTest {
	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				// read returns -1 at the end of the body, so the loop collects the whole request.
				while ((n = in.read(buf)) > 0) {
					body.write(buf, 0, n);
				}
				// A missing query or content type prints as "null" in the answer, as the GET
				// expectation shows.
				String answer = ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
						+ ex.getRequestHeaders().getFirst("content-type") + " " + body.toString("UTF-8");
				byte[] out = answer.getBytes("UTF-8");
				ex.sendResponseHeaders(200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private HttpDoRequest request() {
		return HttpDoRequest.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void getSendsEncodedParametersAndReturnsTheBody() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("searchkey", "美图 a*b~");
		// The expected query shows the encoding: UTF-8 percent escapes for the two Chinese
		// characters, %20 for the space, %2A for the asterisk, the tilde left as is; GET sends no
		// content type and an empty body.
		assertEquals("GET searchkey=%E7%BE%8E%E5%9B%BE%20a%2Ab~ null ", request().doGetRequest(base, params));
	}

	@Test
	public void postFormAndJsonBodies() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("k", "v w");
		// The form body is encoded the same way, so "v w" becomes v%20w, while doPostMap sends the
		// same map as a JSON object.
		assertEquals("POST null application/x-www-form-urlencoded k=v%20w", request().doPostForm(base, params));
		assertEquals("POST null application/json {\"k\":\"v w\"}", request().doPostMap(base, params));
	}

	@Test
	public void emptyUrlGivesEmptyResult() {
		// An empty URL returns an empty string, for GET and for a form POST alike.
		assertEquals("", request().doGetRequest("", null));
		assertEquals("", request().doPostForm("", new HashMap<String, String>()));
	}
}
