/*
 * Part of the stand-in for the app maker's servers (see StubServer): the gold store of the
 * scratch-card version (se.appserver.example/store/…). It serves the goods it keeps with their
 * stock, records each order under the device that placed it with the recipient, a status and
 * the express info, and refuses an order for an unknown or sold-out good or with a recipient
 * field left empty.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class AStoreRoutes {

    static final String HOST = "se.appserver.example";
    static final String GOODS = "store_goods";
    static final String ORDERS = "store_orders";

    /** The goods the store opens with: id, type (1 = virtual), name, summary, price in gold, freight in fen, stock. */
    private static final Object[][] CATALOG = {
            {1, 1, "10元话费", "全国通用，兑换后1个工作日内到账", 100000, 0, 100},
            {2, 0, "充电宝", "10000毫安，轻薄便携", 300000, 1000, 20},
            {3, 0, "蓝牙耳机", "无线连接，续航8小时", 500000, 1200, 10},
            {4, 1, "视频会员月卡", "兑换后凭卡密激活", 150000, 0, 50},
    };

    static void register(StubServer.Routes r) {
        r.on(HOST, "/store/goods", AStoreRoutes::goods);
        r.on(HOST, "/store/order", AStoreRoutes::submitOrder);
        r.on(HOST, "/store/orders", AStoreRoutes::orders);
        r.on(HOST, "/store/img/*", AStoreRoutes::image);
    }

    /** The goods still in stock, in catalog order. */
    static Object goods(Request r, State s) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> good : goodsTable(s).values()) {
            if (State.intOf(good, "stock", 0) > 0) {
                data.add(product(good));
            }
        }
        return StubServer.json("result", 0, "data", data);
    }

    /** device_id, good_id, name, mobile, address: records the order and takes one from the stock. */
    static Object submitOrder(Request r, State s) {
        String deviceId = r.param("device_id", "");
        Map<String, Object> good = goodsTable(s).get(r.param("good_id", ""));
        String name = r.param("name", "").trim();
        String mobile = r.param("mobile", "").trim();
        String address = r.param("address", "").trim();
        String refusal = deviceId.isEmpty() ? "设备未识别"
                : good == null ? "商品不存在"
                : State.intOf(good, "stock", 0) <= 0 ? "商品已兑完"
                : name.isEmpty() || mobile.isEmpty() || address.isEmpty() ? "收货信息不完整"
                : null;
        if (refusal != null) {
            return StubServer.json("result", 1, "flag", false, "msg", refusal);
        }
        good.put("stock", State.intOf(good, "stock", 0) - 1);
        long id = s.nextId(ORDERS);
        Map<String, Object> order = s.row(ORDERS, String.valueOf(id));
        order.put("id", id);
        order.put("device_id", deviceId);
        order.put("good_id", good.get("id"));
        order.put("name", name);
        order.put("mobile", mobile);
        order.put("address", address);
        order.put("status", 0);
        order.put("createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return StubServer.json("result", 0, "flag", true, "msg", "订单已提交", "id", id);
    }

    /** device_id: that device's orders, the newest first, each with its good. */
    static Object orders(Request r, State s) {
        String deviceId = r.param("device_id", "");
        if (deviceId.isEmpty()) {
            return StubServer.json("result", 1, "flag", false, "msg", "设备未识别");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> order : s.table(ORDERS).values()) {
            if (deviceId.equals(order.get("device_id"))) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("id", order.get("id"));
                record.put("product", product(goodsTable(s).get(String.valueOf(order.get("good_id")))));
                record.put("status", order.get("status"));
                record.put("expressInfo", order.get("expressInfo"));
                record.put("createdTime", order.get("createdTime"));
                data.add(0, record);
            }
        }
        return StubServer.json("result", 0, "flag", true, "data", data);
    }

    /** A cover: one solid square whose shade follows the good's number. */
    static Object image(Request r, State s) throws Exception {
        int seed = r.path.hashCode();
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x40 + (seed & 0x7f), 0x80 + ((seed >> 8) & 0x3f), 0xc0));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new StubServer.Reply(200, "image/png", png.toByteArray());
    }

    /**
     * Marks an order shipped with its express info ("company-number"). The store's staff do this,
     * so no request can; only a test's own call.
     */
    public static void ship(long orderId, String expressInfo) {
        State s = StubServer.startForApp().state();
        synchronized (s) {
            Map<String, Object> order = s.table(ORDERS).get(String.valueOf(orderId));
            if (order == null) {
                throw new IllegalArgumentException("no such order: " + orderId);
            }
            order.put("status", 1);
            order.put("expressInfo", expressInfo);
        }
    }

    /** The goods by id, filled from the catalog on first use. */
    private static Map<String, Map<String, Object>> goodsTable(State s) {
        Map<String, Map<String, Object>> table = s.table(GOODS);
        if (table.isEmpty()) {
            for (Object[] item : CATALOG) {
                Map<String, Object> good = s.row(GOODS, String.valueOf(item[0]));
                good.put("id", item[0]);
                good.put("type", item[1]);
                good.put("name", item[2]);
                good.put("summary", item[3]);
                good.put("detail", item[3] + "。兑换成功后可在兑换记录中查看订单状态。");
                good.put("price", item[4]);
                good.put("priceExpress", item[5]);
                good.put("stock", item[6]);
                good.put("coverUrl", "http://" + HOST + "/store/img/" + item[0] + ".png");
                good.put("coverUrlBig", "http://" + HOST + "/store/img/" + item[0] + "_big.png");
            }
        }
        return table;
    }

    /** A good as the app reads it (ExchangeGood), without the stock. */
    private static Map<String, Object> product(Map<String, Object> good) {
        Map<String, Object> product = new LinkedHashMap<>(good);
        product.remove("stock");
        return product;
    }
}
