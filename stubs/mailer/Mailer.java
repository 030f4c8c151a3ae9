// Stand-in for the web mailer behind the app's *.example URLs (enviaInfo.php, enviaChart.php,
// enviaMulti.php, enviaCal.php). Instead of sending e-mail it stores each message in an outbox
// folder and answers "Ok". Run as a single-file program (started by stubs/mailer/mailer.sh):
//   java stubs/mailer/Mailer.java OUTBOX KEYSTORE PASSWORD [HTTP_PORT HTTPS_PORT]
// It listens on 127.0.0.1, ports 80 (http) and 443 (https, with the PKCS12 key store) by default.
// Each message becomes OUTBOX/<time>-<n>-<endpoint>/ holding message.txt (Endpoint, Host, To,
// Subject, a blank line, then the text) and, when the form has an attachment, attachment.jpg
// (enviaChart.php: the Base64 JPEG decoded) or attachment.tsv (the table, as sent).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Mailer {

    static Path outbox;
    static int count;

    public static void main(String[] args) throws Exception {
        outbox = Path.of(args[0]).toAbsolutePath();
        char[] pass = args[2].toCharArray();
        int httpPort = args.length > 3 ? Integer.parseInt(args[3]) : 80;
        int httpsPort = args.length > 4 ? Integer.parseInt(args[4]) : 443;

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", Mailer::handle);
        https.createContext("/", Mailer::handle);
        http.start();
        https.start();
        System.out.println("Mailer listening on 127.0.0.1:" + httpPort + " and :" + httpsPort
                + ", outbox " + outbox);
    }

    static synchronized void handle(HttpExchange ex) {
        int code = 200;
        String reply = "Ok";
        try {
            Map<String, String> form = new HashMap<>();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            String path = ex.getRequestURI().getPath();
            String email = form.getOrDefault("email", "").trim();
            if (email.isEmpty()) {
                code = 400;
                reply = "Error: no recipient (form field email)";
            } else {
                String name = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
                Path dir = outbox.resolve(new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date())
                        + "-" + String.format("%04d", ++count) + "-" + name);
                Files.createDirectories(dir);
                String attachment = form.get("attachment");
                if (attachment != null) {
                    if (path.endsWith("enviaChart.php")) {
                        Files.write(dir.resolve("attachment.jpg"), Base64.getMimeDecoder().decode(attachment));
                    } else {
                        Files.writeString(dir.resolve("attachment.tsv"), attachment);
                    }
                }
                Files.writeString(dir.resolve("message.txt"), "Endpoint: " + path + "\n"
                        + "Host: " + ex.getRequestHeaders().getFirst("Host") + "\n"
                        + "To: " + email + "\n"
                        + "Subject: " + form.getOrDefault("subject", "") + "\n\n"
                        + form.getOrDefault("message", ""));
                System.out.println("Stored " + dir.getFileName() + " for " + email);
            }
        } catch (Exception e) {
            code = 500;
            reply = "Error: " + e;
            e.printStackTrace();
        }
        try {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            ex.sendResponseHeaders(code, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ex.close();
    }
}
