package service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's REST service (restservice_app.html), which can't be had here. It keeps
 * the accounts of a text file (one a line: userName#password#userId#pin#balance) in memory and
 * answers the app's GET requests from them.
 *
 * Start: java stubs/service/KdrlService.java [port] [accounts file]
 */
public final class KdrlService {

    /** One account; transactions holds "date time#detail" lines, newest first. */
    public static final class Account {
        public String password, pin;
        public final String userName, userId;
        public long balance;
        public final List<String> transactions = new ArrayList<>();

        Account(String[] fields) {
            userName = fields[0];
            password = fields[1];
            userId = fields[2];
            pin = fields[3];
            balance = Long.parseLong(fields[4]);
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final HttpServer server;

    public KdrlService(int port, Path accountsFile) throws IOException {
        for (String line : Files.readAllLines(accountsFile)) {
            if (!line.isBlank()) {
                Account account = new Account(line.trim().split("#"));
                accounts.put(account.userName, account);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the app's kdrl.service setting. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = "";
        if (exchange.getRequestURI().getPath().endsWith("/restservice_app.html")) {
            body = answer(query(exchange.getRequestURI().getRawQuery()));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The query's parameters, decoded; an unused one arrives as '' and counts as empty. */
    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(name, value.equals("''") ? "" : value);
        }
        return params;
    }

    synchronized String answer(Map<String, String> p) {
        Account account = accounts.get(p.getOrDefault("UserName", ""));
        String tranType = p.getOrDefault("TranType", "");
        if (tranType.equals("LOGIN")) {
            boolean known = account != null && account.password.equals(p.get("Password"));
            return known ? account.userId + "#" + account.pin : "0";
        }
        if (account == null || !account.password.equals(p.get("Password"))
                || !account.userId.equals(p.get("UserId")) || !account.pin.equals(p.get("Pin"))) {
            return "";
        }
        String mobileNo = p.getOrDefault("MobileNo", "");
        switch (tranType) {
            case "BAL":
                return "Your balance is " + account.balance + " Tk";
            case "BT":
                return pay(account, p.get("Amount"), "Transfer to " + mobileNo, accounts.get(mobileNo));
            case "PRE":
            case "POST":
                return pay(account, p.get("Amount"), tranType + " recharge to " + mobileNo, null);
            case "PIN":
                account.pin = mobileNo;
                return "PIN changed";
            case "PASS":
                account.password = mobileNo;
                return "Password changed";
            case "REP":
                return String.join("\n", account.transactions);
            default:
                return "";
        }
    }

    /** Takes amount from the account's balance, credits the receiver if any, and records it. */
    private static String pay(Account account, String amountText, String detail, Account receiver) {
        long amount;
        try {
            amount = Long.parseLong(amountText);
        } catch (NumberFormatException e) {
            return "";
        }
        if (amount <= 0) {
            return "";
        }
        if (amount > account.balance) {
            return "Insufficient balance: " + account.balance + " Tk";
        }
        account.balance -= amount;
        if (receiver != null) {
            receiver.balance += amount;
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        account.transactions.add(0, now + "#" + detail + ": " + amount + " Tk");
        return "Success. New balance " + account.balance + " Tk";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/service/accounts.txt");
        KdrlService service = new KdrlService(port, file);
        System.out.println("KdrlService on " + service.address());
    }
}
