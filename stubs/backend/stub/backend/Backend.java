/*
 * Answers each ajaxandroid route from in-memory state, each call under a lock on the instance. The
 * seed's cards are deep-copied and everything else starts empty. reset() restores that starting
 * state, so users, tokens and orders last only until the next reset.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The replacement of the app's backend for this machine: what each ajaxandroid path does. Its state
 * (users, tokens, SMS codes, addresses, cards, orders, medical information) lives in memory, starting
 * from the seed (seed.json), and each request changes it as the app expects. JSON names are those of
 * the app's request and response classes. A refused request answers another code than 200 and a msg
 * that the app shows.
 */
final class Backend {
    private static final int PAGE_SIZE = 5;
    private static final String PORTRAIT = "http://server.example/img/portrait.png";
    /** Where Alipay tells this backend that an order was paid: the notify_url of the order info it is handed. */
    private static final String ALIPAY_NOTIFY_URL = "https://app.example/ajaxandroid/order/alipayNotify.ashx";

    /** Thrown to refuse a request with its code and message. */
    private static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    private final JsonObject seed;
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();      // phone -> last SMS code
    private final Map<String, String> tokens = new HashMap<>();     // token -> phone
    private final Map<String, String> thirdIds = new HashMap<>();   // otherType:otherID -> phone
    private final Map<String, JsonObject> users = new HashMap<>();  // phone -> user
    private final Map<String, JsonObject> orders = new HashMap<>(); // orderNO -> order
    private final List<JsonObject> helpPositions = new ArrayList<>();
    private JsonArray cards;
    private int nextId;

    Backend(JsonObject seed) {
        this.seed = seed;
        reset();
    }

    synchronized void reset() {
        codes.clear();
        tokens.clear();
        thirdIds.clear();
        users.clear();
        orders.clear();
        helpPositions.clear();
        cards = seed.getAsJsonArray("cards").deepCopy();
        nextId = 1;
    }

    synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The JSON answer to ajaxandroid/{route}.ashx; body is the JSON the app sent (empty for a GET). */
    synchronized String answer(String route, String body) {
        JsonObject out = new JsonObject();
        try {
            JsonObject req = body.trim().isEmpty() ? new JsonObject() : parse(body);
            switch (route) {
                case "sms/getValidateCode": sendCode(req, out); break;
                case "reg/regLogin": regLogin(req, out); break;
                case "reg/getOtherVerify": otherVerify(req, out); break;
                case "address/getList": out.add("list", me(req).getAsJsonArray("addresses")); break;
                case "address/save": saveAddress(req); break;
                case "address/delAddress": me(req).getAsJsonArray("addresses").remove(address(req, "ID")); break;
                case "address/getProvince": out.add("province", areas(seed.getAsJsonArray("provinces"), null)); break;
                case "address/getCity": out.add("city", areas(seed.getAsJsonArray("provinces"), intOf(req, "provinceCode"))); break;
                case "address/getCounty": out.add("county", areas(allCities(), intOf(req, "cityCode"))); break;
                case "product/getList": productList(out); break;
                case "order/getOrderConfirm": orderConfirm(req, out); break;
                case "order/unifiedOrderPay": orderPay(req, out); break;
                case "order/getOrderComplete": orderComplete(req, out); break;
                case "order/alipayNotify": alipayNotify(req); break;
                case "card/getCardList": cardList(req, out); break;
                case "card/activeCard": activateCard(req); break;
                case "card/getRightsPeopleList": out.add("list", people(myCard(req))); break;
                case "card/bindingRightsPeople": bindPerson(req); break;
                case "card/connectRightsPeople": unbindPerson(req); break;
                case "card/isHelpTel": cardCounts(req, out); break;
                case "uc/uploadHelpPosition": helpPosition(req); break;
                case "uc/saveCostomer": saveMedical(req); break;
                case "uc/getCostomer": getMedical(req, out); break;
                case "news/getNewsList": newsList(req, out); break;
                case "ad/getHomePageAd": out.add("homePageAd", seed.get("homePageAd")); break;
                default: throw new IllegalArgumentException(route);
            }
            out.addProperty("code", 200);
        } catch (Refused refused) {
            out = new JsonObject();
            out.addProperty("code", refused.code);
            out.addProperty("msg", refused.getMessage());
        }
        return out.toString();
    }

    // ---- SMS code and login

    private void sendCode(JsonObject req, JsonObject out) {
        String phone = phone(req, "phone");
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        out.addProperty("smscode", code);
    }

    /** A phone with its last code, or a third-party account being bound to a phone that was sent a code. */
    private void regLogin(JsonObject req, JsonObject out) {
        String phone = phone(req, "phone");
        String otherId = str(req, "otherID");
        if (otherId != null) {
            if (!codes.containsKey(phone)) {
                throw new Refused(400, "请先获取验证码");
            }
            thirdIds.put(str(req, "otherType") + ":" + otherId, phone);
        } else {
            checkCode(phone, str(req, "code"));
        }
        login(phone, str(req, "OAuthPortrait"), out);
    }

    /** A bound third-party account logs in; an unbound one is answered without a phone. */
    private void otherVerify(JsonObject req, JsonObject out) {
        String otherId = str(req, "otherID");
        if (otherId == null) {
            throw new Refused(400, "第三方账号信息不完整");
        }
        String phone = thirdIds.get(str(req, "otherType") + ":" + otherId);
        if (phone == null) {
            out.addProperty("msg", "该账号尚未绑定手机号，请先绑定");
        } else {
            login(phone, null, out);
        }
    }

    private void login(String phone, String portrait, JsonObject out) {
        JsonObject user = users.get(phone);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("phone", phone);
            user.addProperty("name", "用户" + phone.substring(7));
            user.addProperty("oAuthPortrait", portrait != null ? portrait : PORTRAIT);
            user.add("addresses", new JsonArray());
            user.add("medical", new JsonObject());
            users.put(phone, user);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        out.addProperty("token", token);
        for (String key : new String[]{"phone", "name", "oAuthPortrait"}) {
            out.add(key, user.get(key));
        }
    }

    private void checkCode(String phone, String code) {
        if (code == null) {
            throw new Refused(400, "请输入验证码");
        }
        if (!code.equals(codes.get(phone))) {
            throw new Refused(400, "验证码错误");
        }
    }

    /** The user of the request's token; a token this server did not issue is refused. */
    private JsonObject me(JsonObject req) {
        String phone = tokens.get(str(req, "Token"));
        if (phone == null) {
            throw new Refused(401, "登录已失效，请重新登录");
        }
        return users.get(phone);
    }

    // ---- addresses and areas

    private void saveAddress(JsonObject req) {
        JsonArray addresses = me(req).getAsJsonArray("addresses");
        for (String key : new String[]{"consignee", "phone", "province", "city", "street"}) {
            if (str(req, key) == null) {
                throw new Refused(400, "请填写完整的收货地址");
            }
        }
        JsonObject address;
        if (str(req, "ID") == null) {
            address = new JsonObject();
            address.addProperty("ID", String.valueOf(nextId++));
            addresses.add(address);
        } else {
            address = address(req, "ID");
        }
        for (String key : new String[]{"consignee", "phone", "province", "city", "county", "street", "type", "isDefault"}) {
            address.add(key, req.get(key));
        }
        if (intOf(address, "isDefault") == 1) {
            for (JsonElement other : addresses) {
                if (other != address) {
                    other.getAsJsonObject().addProperty("isDefault", 0);
                }
            }
        }
    }

    /** The token user's address whose ID is the request's idKey. */
    private JsonObject address(JsonObject req, String idKey) {
        JsonObject address = find(me(req).getAsJsonArray("addresses"), "ID", str(req, idKey));
        if (address == null) {
            throw new Refused(404, "收货地址不存在");
        }
        return address;
    }

    /** code and name of the areas, or of the areas below the one with that code. */
    private static JsonArray areas(JsonArray from, Integer parentCode) {
        JsonArray list = new JsonArray();
        for (JsonElement e : from) {
            JsonObject area = e.getAsJsonObject();
            if (parentCode == null) {
                list.add(pick(area, "code", "name"));
            } else if (intOf(area, "code") == parentCode) {
                JsonArray below = area.has("cities") ? area.getAsJsonArray("cities") : area.getAsJsonArray("counties");
                return areas(below, null);
            }
        }
        return list;
    }

    private JsonArray allCities() {
        JsonArray cities = new JsonArray();
        for (JsonElement province : seed.getAsJsonArray("provinces")) {
            cities.addAll(province.getAsJsonObject().getAsJsonArray("cities"));
        }
        return cities;
    }

    // ---- products and orders

    private void productList(JsonObject out) {
        JsonArray list = new JsonArray();
        for (JsonElement product : seed.getAsJsonArray("products")) {
            list.add(pick(product.getAsJsonObject(), "ID", "name", "num", "validLength", "validUnit", "price", "image"));
        }
        out.add("list", list);
    }

    private JsonObject product(String id) {
        JsonObject product = find(seed.getAsJsonArray("products"), "ID", id);
        if (product == null) {
            throw new Refused(404, "该产品不存在");
        }
        return product;
    }

    /** The product's detail and the user's default address. */
    private void orderConfirm(JsonObject req, JsonObject out) {
        JsonObject user = me(req);
        out.add("detail", pick(product(str(req, "ID")), "ID", "name", "desc", "price", "postage", "validLength", "validUnit"));
        JsonObject address = find(user.getAsJsonArray("addresses"), "isDefault", "1");
        if (address != null) {
            out.add("address", address);
        }
    }

    /** Makes an order and the data the chosen pay type's SDK reads (1: WeChat Pay, 2: Alipay). */
    private void orderPay(JsonObject req, JsonObject out) {
        JsonObject user = me(req);
        JsonObject product = product(str(req, "ID"));
        int num;
        try {
            num = Integer.parseInt(str(req, "num"));
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (num < 1) {
            throw new Refused(400, "购买数量有误");
        }
        int payType = intOf(req, "payMethod");
        if (payType != 1 && payType != 2) {
            throw new Refused(400, "请选择支付方式");
        }
        double amount = product.get("price").getAsDouble() * num;
        if (str(req, "userAddressID") != null) {
            address(req, "userAddressID");
            amount += product.get("postage").getAsDouble();
        }
        LocalDateTime now = LocalDateTime.now();
        String orderNo = now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format(Locale.ROOT, "%04d", nextId++);
        String total = String.format(Locale.ROOT, "%.2f", amount);
        JsonObject order = pick(req, "ID", "num", "payMethod", "userAddressID");
        order.addProperty("phone", user.get("phone").getAsString());
        order.addProperty("amount", total);
        orders.put(orderNo, order);

        JsonObject pay = new JsonObject();
        pay.addProperty("orderNO", orderNo);
        if (payType == 1) {
            pay.addProperty("appid", "wx0000000000stub");
            pay.addProperty("partnerid", "1900000109");
            pay.addProperty("prepayid", "wx" + orderNo);
            pay.addProperty("pkg", "Sign=WXPay");
            pay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder signed = new StringBuilder();
            for (String key : new String[]{"appid", "noncestr", "partnerid", "pkg", "prepayid", "timestamp"}) {
                signed.append(key).append('=').append(pay.get(key).getAsString()).append('&');
            }
            // The sign here is an uppercase hex MD5 of the fields joined as key=value& with a
            // trailing '&'. The field is named pkg and no API key is added. WeChat Pay's app
            // signature instead names that field package and appends the merchant API key as
            // key=... before hashing.
            pay.addProperty("sign", md5(signed.toString()));
        } else {
            String content = "{\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\"" + total
                    + "\",\"subject\":\"" + product.get("name").getAsString() + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String unsigned = "app_id=2021000000000000&biz_content=" + content + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&notify_url=" + ALIPAY_NOTIFY_URL + "&sign_type=RSA2&timestamp=" + now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + "&version=1.0";
            // sign_type says RSA2, but the sign here is an uppercase hex MD5 of the unsigned
            // string. Alipay's RSA2 is an RSA signature over SHA-256, encoded in Base64.
            pay.addProperty("body", unsigned + "&sign=" + md5(unsigned));
        }
        out.add("pay", pay);
        out.addProperty("payType", payType);
    }

    /** A paid order of the user answers the first card it made (cardId); an unpaid one is refused. */
    private void orderComplete(JsonObject req, JsonObject out) {
        JsonObject user = me(req);
        JsonObject order = orders.get(str(req, "orderNo"));
        if (order == null || !order.get("phone").equals(user.get("phone"))) {
            throw new Refused(404, "订单不存在");
        }
        if (!order.has("cards")) {
            throw new Refused(400, "订单尚未支付");
        }
        out.add("cardId", order.getAsJsonArray("cards").get(0));
    }

    /**
     * Alipay's notice that the order out_trade_no is paid (the Alipay stand-in sends it, as Alipay does, only for a
     * payment it answers as made): the order's num cards of its product are made for the buyer, not yet active,
     * entity cards (cardtype 1) when the order has an address, virtual ones (0) otherwise. A repeated notice makes none.
     */
    private void alipayNotify(JsonObject req) {
        JsonObject order = orders.get(str(req, "out_trade_no"));
        if (order == null) {
            throw new Refused(404, "订单不存在");
        }
        if (!"TRADE_SUCCESS".equals(str(req, "trade_status")) || order.has("cards")) {
            return;
        }
        JsonArray made = new JsonArray();
        for (int i = 0; i < intOf(order, "num"); i++) {
            int id = nextId++;
            JsonObject card = new JsonObject();
            card.addProperty("ID", String.valueOf(3000 + id));
            card.addProperty("num", 8800200000L + id);
            card.add("pid", order.get("ID"));
            card.addProperty("cardtype", str(order, "userAddressID") != null ? 1 : 0);
            card.addProperty("status", 1);
            card.add("phone", order.get("phone"));
            cards.add(card);
            made.add(card.get("ID"));
        }
        order.add("cards", made);
    }

    // ---- cards and the people bound to them

    /** One page of the user's cards of the asked status (1: not activated, 2: activated). */
    private void cardList(JsonObject req, JsonObject out) {
        JsonObject user = me(req);
        int status = intOf(req, "status");
        List<JsonElement> mine = new ArrayList<>();
        for (JsonElement e : cards) {
            JsonObject card = e.getAsJsonObject();
            if (card.has("phone") && card.get("phone").equals(user.get("phone")) && intOf(card, "status") == status) {
                JsonObject product = product(card.get("pid").getAsString());
                JsonObject data = pick(card, "ID", "pid", "num", "cardtype", "endDate");
                data.add("name", product.get("name"));
                data.add("desc", product.get("desc"));
                data.addProperty("validDate", product.get("validLength").getAsString() + product.get("validUnit").getAsString());
                mine.add(data);
            }
        }
        page(mine, intOf(req, "page"), out);
        out.add("userName", user.get("name"));
    }

    /** Activates the user's card (cardID), or an unsold entity card by its number (cardNO), with the phone's last code. */
    private void activateCard(JsonObject req) {
        JsonObject user = me(req);
        checkCode(phone(req, "phone"), str(req, "smscode"));
        JsonObject card;
        if (str(req, "cardID") != null) {
            card = myCard(req);
        } else {
            card = find(cards, "num", str(req, "cardNO"));
            if (card == null) {
                throw new Refused(404, "卡号不存在");
            }
            if (!card.has("phone")) {
                if (intOf(card, "cardtype") != 1) {
                    throw new Refused(404, "卡号不存在");
                }
                card.add("phone", user.get("phone"));
            } else if (!card.get("phone").equals(user.get("phone"))) {
                throw new Refused(400, "该卡已被他人使用");
            }
        }
        if (intOf(card, "status") == 2) {
            throw new Refused(400, "该卡已激活");
        }
        JsonObject product = product(card.get("pid").getAsString());
        int length = intOf(product, "validLength");
        String unit = product.get("validUnit").getAsString();
        LocalDate end = "月".equals(unit) ? LocalDate.now().plusMonths(length)
                : "天".equals(unit) ? LocalDate.now().plusDays(length) : LocalDate.now().plusYears(length);
        card.addProperty("status", 2);
        card.addProperty("endDate", end.toString());
    }

    /** The token user's card whose ID is the request's cardID. */
    private JsonObject myCard(JsonObject req) {
        JsonObject user = me(req);
        JsonObject card = find(cards, "ID", str(req, "cardID"));
        if (card == null || !card.has("phone") || !card.get("phone").equals(user.get("phone"))) {
            throw new Refused(404, "该卡不存在");
        }
        return card;
    }

    private static JsonArray people(JsonObject card) {
        if (!card.has("people")) {
            card.add("people", new JsonArray());
        }
        return card.getAsJsonArray("people");
    }

    /** Binds a person, up to the number of people the card's product covers. */
    private void bindPerson(JsonObject req) {
        JsonObject card = myCard(req);
        String phone = phone(req, "phone");
        if (str(req, "name") == null) {
            throw new Refused(400, "请填写权益人姓名");
        }
        JsonArray people = people(card);
        if (find(people, "phone", phone) != null) {
            throw new Refused(400, "该手机号已绑定");
        }
        if (people.size() >= intOf(product(card.get("pid").getAsString()), "num")) {
            throw new Refused(400, "该卡可绑定的权益人已满");
        }
        JsonObject person = pick(req, "name", "phone", "idNO");
        person.addProperty("ID", String.valueOf(nextId++));
        people.add(person);
    }

    private void unbindPerson(JsonObject req) {
        JsonArray people = people(myCard(req));
        if (!people.remove(find(people, "ID", str(req, "ID")))) {
            throw new Refused(404, "权益人不存在");
        }
    }

    /** Counts of the user's activated and not activated cards. */
    private void cardCounts(JsonObject req, JsonObject out) {
        JsonObject user = me(req);
        int active = 0;
        int notActive = 0;
        for (JsonElement e : cards) {
            JsonObject card = e.getAsJsonObject();
            if (card.has("phone") && card.get("phone").equals(user.get("phone"))) {
                if (intOf(card, "status") == 2) {
                    active++;
                } else {
                    notActive++;
                }
            }
        }
        out.addProperty("activeCount", active);
        out.addProperty("noActiveCount", notActive);
    }

    private void helpPosition(JsonObject req) {
        JsonObject position = pick(req, "tel", "latitude", "longitude");
        position.add("phone", me(req).get("phone"));
        position.addProperty("time", LocalDateTime.now().toString());
        helpPositions.add(position);
        System.out.println("[backend] help position " + position);
    }

    // ---- medical information and news

    /** Keeps each part as sent (type 1: id, 2: health, 3: other information); getCostomer answers them whole. */
    private void saveMedical(JsonObject req) {
        JsonObject medical = me(req).getAsJsonObject("medical");
        int type = intOf(req, "type");
        if (type < 1 || type > 3) {
            throw new Refused(400, "资料类型有误");
        }
        for (Map.Entry<String, JsonElement> field : req.entrySet()) {
            if (!field.getKey().equals("Token") && !field.getKey().equals("type")) {
                medical.add(field.getKey(), field.getValue());
            }
        }
    }

    private void getMedical(JsonObject req, JsonObject out) {
        for (Map.Entry<String, JsonElement> field : me(req).getAsJsonObject("medical").entrySet()) {
            out.add(field.getKey(), field.getValue());
        }
    }

    private void newsList(JsonObject req, JsonObject out) {
        int type = intOf(req, "newsType");
        List<JsonElement> news = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("news")) {
            if (intOf(e.getAsJsonObject(), "newsType") == type) {
                news.add(pick(e.getAsJsonObject(), "ID", "title", "content", "create_ts"));
            }
        }
        page(news, intOf(req, "page"), out);
        out.add("banner", seed.get("banner"));
    }

    // ---- helpers

    /** Puts the asked page (from 1) of items in out as list, currentPageNum and totalPageNum. */
    private static void page(List<JsonElement> items, int page, JsonObject out) {
        page = Math.max(page, 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            list.add(items.get(i));
        }
        out.add("list", list);
        out.addProperty("currentPageNum", page);
        out.addProperty("totalPageNum", (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private static JsonObject parse(String body) {
        try {
            return new JsonParser().parse(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refused(400, "请求格式错误");
        }
    }

    /** The text of a field; a missing, null or empty one reads null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        String s = e == null || e.isJsonNull() ? null : e.getAsString();
        return s == null || s.isEmpty() ? null : s;
    }

    private static int intOf(JsonObject o, String key) {
        try {
            String s = str(o, key);
            return s == null ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Refused(400, "请求格式错误");
        }
    }

    private static String phone(JsonObject req, String key) {
        String phone = str(req, key);
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Refused(400, "请输入正确的手机号码");
        }
        return phone;
    }

    private static JsonObject find(JsonArray in, String key, String value) {
        for (JsonElement e : in) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                o.add(key, from.get(key));
            }
        }
        return o;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
