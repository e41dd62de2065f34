/*
 * Test helpers that read and change the ad service state a StubServer keeps, through the same
 * tables ATaskRoutes uses. Every access holds the lock of the server's State object, so it doesn't
 * interleave with other code that locks that object too. Report and tracking rows are keyed
 * "adv:phase" or "adv:event", and a key with no row counts as zero. pulls works from the request
 * log instead of State.
 */
package stubserver;

import java.util.Arrays;
import java.util.Map;

/**
 * For tests of the Coral ads: what the stand-in ad service holds (its inventory, the phase
 * reports and tracking hits it counted).
 */
public final class CoralAds {
    private CoralAds() {
    }

    /** Leaves in stock only the named ads of a type (none when no id is named). */
    public static void onlyInStock(StubServer server, int type, String... ids) {
        State s = server.state();
        synchronized (s) {
            for (Map.Entry<String, Map<String, Object>> e : ATaskRoutes.inventory(s).entrySet()) {
                // Only ads of the given type change: each gets stock 100 when its id is named and
                // 0 otherwise, so a call with no ids empties that type.
                if (State.intOf(e.getValue(), "type", 0) == type) {
                    e.getValue().put("stock", Arrays.asList(ids).contains(e.getKey()) ? 100 : 0);
                }
            }
        }
    }

    /** How many reports of a phase the service counted for an ad. */
    public static int reports(StubServer server, int adv, int phase) {
        synchronized (server.state()) {
            // Example: adv 7 and phase 2 look up row "7:2"; with no row yet the answer is 0.
            Map<String, Object> row = server.state().table(ATaskRoutes.REPORTS).get(adv + ":" + phase);
            return row == null ? 0 : State.intOf(row, "count", 0);
        }
    }

    /** How many hits a tracking event of an ad had. */
    public static int hits(StubServer server, int adv, String event) {
        synchronized (server.state()) {
            Map<String, Object> row = server.state().table(ATaskRoutes.TRACKING).get(adv + ":" + event);
            return row == null ? 0 : State.intOf(row, "count", 0);
        }
    }

    /** The last action (or imei) a tracking event of an ad came with. */
    public static Object last(StubServer server, int adv, String event, String field) {
        synchronized (server.state()) {
            Map<String, Object> row = server.state().table(ATaskRoutes.TRACKING).get(adv + ":" + event);
            // null when the event never came, or when its row has no such field.
            return row == null ? null : row.get(field);
        }
    }

    /** How many ads the service was asked for. */
    public static long pulls(StubServer server) {
        // Each logged request to that path counts once; the log needs no State lock.
        return server.log().stream().filter(r -> r.path.equals("/coral/ad/pull")).count();
    }
}
