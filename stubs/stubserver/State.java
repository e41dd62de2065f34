/*
 * Part of the stand-in for the app maker's servers (see StubServer): what the servers remember,
 * in memory. Rows are kept by the ids the app sends (devices and users, balances, tasks, goods,
 * orders, news, sign-ins, invite codes…), each area in tables of its own name. Routes run one at
 * a time, so a route may read and change the state freely.
 */
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class State {

    private final Map<String, Map<String, Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Long> sequences = new HashMap<>();
    /** Settings a test or the start may give the servers (e.g. where a client address lies). */
    public final Map<String, String> settings = new HashMap<>();

    /** The rows of one table by id, in the order they were made. */
    public synchronized Map<String, Map<String, Object>> table(String name) {
        Map<String, Map<String, Object>> table = tables.get(name);
        if (table == null) {
            tables.put(name, table = new LinkedHashMap<>());
        }
        return table;
    }

    /** The row with this id, made empty on first sight. */
    public synchronized Map<String, Object> row(String table, String id) {
        Map<String, Map<String, Object>> rows = table(table);
        Map<String, Object> row = rows.get(id);
        if (row == null) {
            rows.put(id, row = new LinkedHashMap<>());
        }
        return row;
    }

    /** 1, 2, 3… per sequence name. */
    public synchronized long nextId(String sequence) {
        Long next = sequences.containsKey(sequence) ? sequences.get(sequence) + 1 : 1L;
        sequences.put(sequence, next);
        return next;
    }

    public static int intOf(Map<String, Object> row, String key, int fallback) {
        Object value = row.get(key);
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    // ---- payments: recorded unpaid; only StubServer.markPaid (a test's own call) pays one ----

    /** Records an unpaid payment and returns its row, whose "out_trade_no" names it. */
    public synchronized Map<String, Object> newPayment(String userId, int amountCents, Map<String, ?> details) {
        String outTradeNo = "T" + System.currentTimeMillis() + nextId("payment");
        Map<String, Object> payment = row("payments", outTradeNo);
        payment.putAll(details);
        payment.put("out_trade_no", outTradeNo);
        payment.put("user_id", userId);
        payment.put("amount", amountCents);
        payment.put("paid", false);
        return payment;
    }

    public synchronized boolean isPaid(String outTradeNo) {
        Map<String, Object> payment = table("payments").get(outTradeNo);
        return payment != null && Boolean.TRUE.equals(payment.get("paid"));
    }

    synchronized void markPaid(String outTradeNo) {
        Map<String, Object> payment = table("payments").get(outTradeNo);
        if (payment == null) {
            throw new IllegalArgumentException("no such payment: " + outTradeNo);
        }
        payment.put("paid", true);
    }
}
