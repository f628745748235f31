package stub.backend;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The replacement of the app's backend for this machine. It serves every path of the app's api
 * interfaces (src/main/java/com/talbera/api, ajaxandroid/...ashx, GET or POST as declared there) and the
 * path where Alipay's stand-in tells it that an order was paid (ajaxandroid/order/alipayNotify.ashx) on
 * 127.0.0.1, port 80 for http and port 443 for https, whatever host name the app used (stubs/hosts
 * maps them all here), and one placeholder PNG for the image addresses it hands out (/img/...).
 * The https key store is the one stubs/make-certs.sh makes at build time, named by the system
 * property stub.keystore (password changeit). What each path does is in Backend.
 */
public final class BackendServer {
    private static final String PREFIX = "/ajaxandroid/";
    private static final String SUFFIX = ".ashx";
    /** JMX name of the running server: Robolectric loads this class once per sandbox, so "once per JVM" is kept there. */
    private static final String NAME = "stub.backend:type=BackendServer";
    /** Every path of the api interfaces with its HTTP method. */
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        for (String route : new String[]{"product/getList", "address/getProvince", "ad/getHomePageAd"}) {
            ROUTES.put(route, "GET");
        }
        for (String route : new String[]{"sms/getValidateCode", "reg/regLogin", "reg/getOtherVerify",
                "address/getList", "address/save", "address/delAddress", "address/getCity", "address/getCounty",
                "order/getOrderConfirm", "order/unifiedOrderPay", "order/getOrderComplete", "order/alipayNotify",
                "card/getCardList", "card/activeCard", "card/getRightsPeopleList", "card/connectRightsPeople",
                "card/bindingRightsPeople", "card/isHelpTel", "uc/uploadHelpPosition", "uc/saveCostomer",
                "uc/getCostomer", "news/getNewsList"}) {
            ROUTES.put(route, "POST");
        }
    }

    private BackendServer() {
    }

    /** Starts the server once per JVM on both ports; its threads are daemons. */
    public static synchronized void ensureStarted() {
        MBeanServer beans = ManagementFactory.getPlatformMBeanServer();
        try {
            ObjectName name = new ObjectName(NAME);
            if (beans.isRegistered(name)) {
                return;
            }
            final Backend backend = new Backend(new JsonParser().parse(new InputStreamReader(
                    resource("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject());
            final byte[] png = readAll(resource("/placeholder.png"));
            final SSLContext tls = tls();
            final HttpHandler handler = exchange -> serve(exchange, backend, png);
            final Exception[] failure = new Exception[1];
            // The JDK server's dispatcher thread takes the daemon flag of the thread that starts it.
            Thread starter = new Thread(() -> {
                try {
                    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                    HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                    https.setHttpsConfigurator(new HttpsConfigurator(tls));
                    for (HttpServer server : new HttpServer[]{http, https}) {
                        server.createContext("/", handler);
                        server.setExecutor(Executors.newCachedThreadPool(r -> {
                            Thread t = new Thread(r, "stub-backend");
                            t.setDaemon(true);
                            return t;
                        }));
                        server.start();
                    }
                } catch (IOException e) {
                    failure[0] = e;
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            if (failure[0] != null) {
                throw failure[0];
            }
            beans.registerMBean(new Control(backend), name);
        } catch (Exception e) {
            throw new IllegalStateException("the backend replacement could not start", e);
        }
    }

    /** Puts the state back to the seed's, for tests. */
    public static synchronized void reset() {
        control("reset", new Object[0], new String[0]);
    }

    /** The last SMS code sent to the phone, or null, for tests. */
    public static String lastCode(String phone) {
        return (String) control("lastCode", new Object[]{phone}, new String[]{String.class.getName()});
    }

    /** Starts the server and blocks, for running it alone. */
    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("[backend] serving http://127.0.0.1:80 and https://127.0.0.1:443");
        Thread.currentThread().join();
    }

    private static Object control(String operation, Object[] args, String[] signature) {
        ensureStarted();
        try {
            return ManagementFactory.getPlatformMBeanServer().invoke(new ObjectName(NAME), operation, args, signature);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void serve(HttpExchange exchange, Backend backend, byte[] png) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.startsWith("/img/") && method.equals("GET")) {
                send(exchange, 200, "image/png", png);
                return;
            }
            String route = path.startsWith(PREFIX) && path.endsWith(SUFFIX)
                    ? path.substring(PREFIX.length(), path.length() - SUFFIX.length()) : null;
            if (!ROUTES.containsKey(route)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (!ROUTES.get(route).equals(method)) {
                send(exchange, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            } else {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                String answer = backend.answer(route, body);
                send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static SSLContext tls() throws Exception {
        String file = System.getProperty("stub.keystore");
        if (file == null) {
            throw new IllegalStateException("-Dstub.keystore is not set (target/stub-certs/keystore.jks, made by stubs/make-certs.sh)");
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, password);
        }
        // The JDK's own TLS, whatever provider a test sandbox put first.
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static InputStream resource(String name) {
        InputStream in = BackendServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException(name + " is not on the class path (stubs/data)");
        }
        return in;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Lets reset and lastCode reach the running server from any class loader. */
    private static final class Control implements DynamicMBean {
        private final Backend backend;

        Control(Backend backend) {
            this.backend = backend;
        }

        @Override
        public Object invoke(String operation, Object[] args, String[] signature) {
            if (operation.equals("reset")) {
                backend.reset();
                return null;
            }
            return backend.lastCode((String) args[0]);
        }

        @Override
        public MBeanInfo getMBeanInfo() {
            return new MBeanInfo(Control.class.getName(), "backend replacement", null, null, null, null);
        }

        @Override
        public Object getAttribute(String attribute) throws AttributeNotFoundException {
            throw new AttributeNotFoundException(attribute);
        }

        @Override
        public void setAttribute(Attribute attribute) throws AttributeNotFoundException {
            throw new AttributeNotFoundException(attribute.getName());
        }

        @Override
        public AttributeList getAttributes(String[] attributes) {
            return new AttributeList();
        }

        @Override
        public AttributeList setAttributes(AttributeList attributes) {
            return new AttributeList();
        }
    }
}
