package reports;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the maker's report server at http://reports.example/terra.php, which task/ErrorReporter
 * (action=error) and task/MusicReporter (action=music) post to. It takes the same form posts on
 * 127.0.0.1 and keeps every report in a list. The app's URL has no port, so real use needs port 80
 * and -Djdk.net.hosts.file=stubs/hosts to make reports.example resolve to this machine.
 */
public class ReportServer {

    /** One post: the action field and the json field, both URL-decoded. */
    public static class Report {
        public final String action;
        public final String json;

        Report(String action, String json) {
            this.action = action;
            this.json = json;
        }

        public JSONObject jsonObject() throws JSONException {
            return new JSONObject(json);
        }

        @Override
        public String toString() {
            return "action=" + action + " json=" + json;
        }
    }

    private final HttpServer server;
    private final List<Report> reports = new ArrayList<Report>();

    public ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/terra.php", exchange -> receive(exchange));
    }

    public ReportServer() throws IOException {
        this(80);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void receive(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String action = null;
        String json = null;
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8);
            String value = URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            if (name.equals("action")) action = value;
            if (name.equals("json")) json = value;
        }
        Report report = new Report(action, json);
        synchronized (reports) {
            reports.add(report);
            reports.notifyAll();
        }
        onReport(report);
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    /** Called for each report as it arrives; main prints it. */
    protected void onReport(Report report) {
    }

    /** A copy of the reports received so far, in order of arrival. */
    public List<Report> getReports() {
        synchronized (reports) {
            return new ArrayList<Report>(reports);
        }
    }

    /** Waits until at least count reports have arrived or timeoutMs has passed, then returns them all. */
    public List<Report> awaitReports(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (reports) {
            long left;
            while (reports.size() < count && (left = end - System.currentTimeMillis()) > 0) {
                reports.wait(left);
            }
            return new ArrayList<Report>(reports);
        }
    }

    public static void main(String[] args) throws IOException {
        ReportServer server = new ReportServer(args.length > 0 ? Integer.parseInt(args[0]) : 80) {
            @Override
            protected void onReport(Report report) {
                System.out.println(report);
            }
        };
        server.start();
        System.out.println("Report server on http://127.0.0.1:" + server.server.getAddress().getPort() + "/terra.php");
    }
}
