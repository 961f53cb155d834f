package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The food-ordering endpoints, from the content of the "food_ordering" modules (categories, items
 * with their sizes, settings, openingHours, coupons, cities): the categories and dishes, the order
 * settings, whether the store is open now or at a time ("H:m"), which dishes and sizes can still be
 * had, coupon codes (known code, minimum sub total), the cities with their delivery locations and
 * pickup stores, and orders. An order is refused while the store is closed or with a dish or size
 * that cannot be had; otherwise it is priced here (the content's prices, the coupon's discount, the
 * taxes, and the delivery charge below the free-delivery amount) and kept in memory with the device
 * and user it came from, which the order history and the saved address are read by. The payment
 * page (a billing service) answers unpaid.
 */
class FoodEndpoints {

    private final BackendStub stub;
    private final List<JsonObject> orders = new ArrayList<>();

    private FoodEndpoints(BackendStub stub) {
        this.stub = stub;
    }

    static void register(BackendStub stub) {
        final FoodEndpoints endpoints = new FoodEndpoints(stub);
        stub.register("RestaurantManagement/getFoodCategory", request -> info(content(stub, request).getAsJsonObject().get("categories"), "category"));
        stub.register("RestaurantManagement/getProductList", endpoints::getProductList);
        stub.register("RestaurantManagement/getSettings", request -> info(content(stub, request).get("settings"), null));
        stub.register("RestaurantManagement/getStoreSchedule", endpoints::getStoreSchedule);
        stub.register("RestaurantManagement/checkAvailability", endpoints::checkAvailability);
        stub.register("RestaurantManagement/getCouponCode", endpoints::getCouponCode);
        stub.register("RestaurantManagement/getLocations", request -> info(content(stub, request).get("cities"), null));
        stub.register("RestaurantManagement/getFoodAutoFillAddress", endpoints::getFoodAutoFillAddress);
        stub.register("RestaurantManagement/submitOrder", endpoints::submitOrder);
        stub.register("RestaurantManagement/getOrderHistory", endpoints::getOrderHistory);
        stub.register("RestaurantManagement/paymentPage", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "unpaid");
            return answer;
        });
    }

    /** The content of the food-ordering module that the request's relation id names. */
    static JsonObject content(BackendStub stub, JsonObject request) throws BackendStub.StubException {
        return content(stub, BackendStub.text(request, "relation_id"));
    }

    static JsonObject content(BackendStub stub, String relationId) throws BackendStub.StubException {
        JsonObject module = stub.module(relationId);
        if (!"food_ordering".equals(BackendStub.text(module, "identifier"))) {
            throw new BackendStub.StubException(404, "Not a food-ordering module");
        }
        return module.getAsJsonObject("content");
    }

    /** {"info": value}, or {"info": {key: value}} with a key. */
    private static JsonObject info(JsonElement value, String key) {
        JsonObject answer = new JsonObject();
        if (key == null) {
            answer.add("info", value.deepCopy());
        } else {
            JsonObject info = new JsonObject();
            info.add(key, value.deepCopy());
            answer.add("info", info);
        }
        return answer;
    }

    /** Every dish of the food-ordering modules. */
    private List<JsonObject> items() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement module : stub.modules()) {
            if ("food_ordering".equals(BackendStub.text(module.getAsJsonObject(), "identifier"))) {
                for (JsonElement item : module.getAsJsonObject().getAsJsonObject("content").getAsJsonArray("items")) {
                    items.add(item.getAsJsonObject());
                }
            }
        }
        return items;
    }

    private JsonObject item(String itemId) {
        for (JsonObject item : items()) {
            if (BackendStub.text(item, "itemId").equals(itemId)) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject size(JsonObject item, String sizeId) {
        for (JsonElement size : item.getAsJsonArray("attribute")) {
            if (BackendStub.text(size.getAsJsonObject(), "sizeId").equals(sizeId)) {
                return size.getAsJsonObject();
            }
        }
        return null;
    }

    private Object getProductList(JsonObject request) {
        JsonArray dishes = new JsonArray();
        for (JsonObject item : items()) {
            if (BackendStub.text(item, "categoryId").equals(BackendStub.text(request, "category_id"))) {
                dishes.add(item.deepCopy());
            }
        }
        return info(dishes, null);
    }

    /** Minutes of the day of "H:m"; "24:00" is the end of the day. */
    private static int minutes(String time) {
        String[] parts = time.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Whether the store is open at the time ("H:m"), or now when it is empty. */
    private static boolean open(JsonObject content, String time) {
        JsonObject hours = content.getAsJsonObject("openingHours");
        LocalTime now = LocalTime.now();
        int at = time.isEmpty() ? now.getHour() * 60 + now.getMinute() : minutes(time);
        return minutes(BackendStub.text(hours, "open")) <= at && at < minutes(BackendStub.text(hours, "close"));
    }

    private Object getStoreSchedule(JsonObject request) throws BackendStub.StubException {
        JsonObject content = content(stub, request);
        JsonObject info = new JsonObject();
        info.addProperty("isStoreAvailable", open(content, BackendStub.text(request, "time")));
        info.addProperty("isCoupon", content.getAsJsonArray("coupons").size() > 0);
        JsonObject answer = new JsonObject();
        answer.add("info", info);
        return answer;
    }

    /** A dish can be had when it and its stock are; a size when the dish and the size are. */
    private static boolean available(JsonObject item) {
        return item != null && item.get("available").getAsBoolean() && Integer.parseInt(BackendStub.text(item, "availableQuantity")) > 0;
    }

    private Object checkAvailability(JsonObject request) {
        JsonArray info = new JsonArray();
        for (JsonElement asked : request.getAsJsonArray("items")) {
            String itemId = BackendStub.text(asked.getAsJsonObject(), "itemId");
            JsonObject item = item(itemId);
            JsonObject answer = new JsonObject();
            answer.addProperty("itemId", itemId);
            answer.addProperty("available", available(item));
            JsonArray sizes = new JsonArray();
            for (JsonElement askedSize : asked.getAsJsonObject().getAsJsonArray("attribute")) {
                String sizeId = BackendStub.text(askedSize.getAsJsonObject(), "sizeId");
                JsonObject size = item == null ? null : size(item, sizeId);
                JsonObject sizeAnswer = new JsonObject();
                sizeAnswer.addProperty("sizeId", sizeId);
                sizeAnswer.addProperty("available", available(item) && size != null && size.get("available").getAsBoolean());
                sizes.add(sizeAnswer);
            }
            answer.add("attribute", sizes);
            info.add(answer);
        }
        JsonObject answer = new JsonObject();
        answer.add("info", info);
        return answer;
    }

    private JsonObject coupon(JsonObject content, String field, String value) {
        for (JsonElement coupon : content.getAsJsonArray("coupons")) {
            if (BackendStub.text(coupon.getAsJsonObject(), field).equalsIgnoreCase(value)) {
                return coupon.getAsJsonObject();
            }
        }
        return null;
    }

    private Object getCouponCode(JsonObject request) throws BackendStub.StubException {
        JsonObject content = content(stub, request);
        JsonObject coupon = coupon(content, "code", BackendStub.text(request, "coupon_code").trim());
        JsonObject answer = new JsonObject();
        if (coupon == null) {
            answer.addProperty("status", "0");
            answer.addProperty("error", "This coupon code is not valid.");
        } else if (new BigDecimal(BackendStub.text(request, "sub_total")).compareTo(new BigDecimal(BackendStub.text(coupon, "minimumSubTotal"))) < 0) {
            answer.addProperty("status", "0");
            answer.addProperty("error", "This coupon needs an order of at least " + BackendStub.text(coupon, "minimumSubTotal") + ".");
        } else {
            answer.addProperty("status", "1");
            JsonObject info = coupon.deepCopy();
            info.remove("code");
            info.remove("minimumSubTotal");
            answer.add("info", info);
        }
        return answer;
    }

    private Object getFoodAutoFillAddress(JsonObject request) {
        JsonObject answer = new JsonObject();
        for (JsonObject order : orders) {
            if (!BackendStub.text(request, "app_user_id").isEmpty()
                    && BackendStub.text(order, "appUserId").equals(BackendStub.text(request, "app_user_id"))
                    && BackendStub.text(order, "relationId").equals(BackendStub.text(request, "relation_id"))) {
                JsonObject user = order.getAsJsonObject("user");
                JsonObject info = new JsonObject();
                info.addProperty("name", BackendStub.text(user, "name"));
                info.addProperty("mobile", BackendStub.text(user, "mobileNo"));
                info.addProperty("address", BackendStub.text(user, "address"));
                info.addProperty("pincode", BackendStub.text(user, "pinCode"));
                info.addProperty("cityName", BackendStub.text(user, "cityName"));
                info.addProperty("locationName", BackendStub.text(user, "locationName"));
                answer.add("info", info);
            }
        }
        return answer;
    }

    private static String amount(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private Object submitOrder(JsonObject request) throws BackendStub.StubException {
        String relationId = BackendStub.text(request, "relationId");
        JsonObject content = content(stub, relationId);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "0");
        if (!open(content, "")) {
            answer.addProperty("message", "The store is closed now.");
            return answer;
        }
        BigDecimal subTotal = BigDecimal.ZERO;
        JsonArray lines = new JsonArray();
        for (JsonElement asked : request.getAsJsonArray("orderDetails")) {
            JsonObject item = item(BackendStub.text(asked.getAsJsonObject(), "itemId"));
            JsonObject size = item == null ? null : size(item, BackendStub.text(asked.getAsJsonObject(), "sizeId"));
            int quantity = asked.getAsJsonObject().get("quantity").getAsInt();
            if (!available(item) || size == null || !size.get("available").getAsBoolean() || quantity < 1) {
                answer.addProperty("message", "A dish of the order cannot be had now.");
                return answer;
            }
            BigDecimal price = new BigDecimal(BackendStub.text(size, "sizePrice"));
            subTotal = subTotal.add(price.multiply(BigDecimal.valueOf(quantity)));
            JsonObject line = new JsonObject();
            line.addProperty("itemName", BackendStub.text(item, "itemName") + " (" + BackendStub.text(size, "sizeName") + ")");
            line.addProperty("quantity", String.valueOf(quantity));
            line.addProperty("sizePrice", amount(price));
            lines.add(line);
        }
        if (lines.size() == 0) {
            answer.addProperty("message", "The order has no dishes.");
            return answer;
        }
        JsonObject coupon = coupon(content, "couponId", BackendStub.text(request, "couponId"));
        BigDecimal discount = BigDecimal.ZERO;
        if (coupon != null) {
            discount = new BigDecimal(BackendStub.text(coupon, "discountAmount"));
            if ("1".equals(BackendStub.text(coupon, "discountType"))) {
                discount = subTotal.multiply(discount).divide(BigDecimal.valueOf(100));
            }
            if (coupon.has("maxDiscountAvailable")) {
                discount = discount.min(new BigDecimal(BackendStub.text(coupon, "maxDiscountAvailable")));
            }
        }
        BigDecimal net = subTotal.subtract(discount);
        JsonObject settings = content.getAsJsonObject("settings");
        BigDecimal total = net;
        JsonArray taxes = new JsonArray();
        for (JsonElement tax : settings.getAsJsonArray("taxes")) {
            BigDecimal rate = new BigDecimal(BackendStub.text(tax.getAsJsonObject(), "taxPrice"));
            BigDecimal taxTotal = net.multiply(rate).divide(BigDecimal.valueOf(100));
            total = total.add(taxTotal);
            JsonObject row = new JsonObject();
            row.addProperty("taxName", BackendStub.text(tax.getAsJsonObject(), "taxName"));
            row.addProperty("taxPercent", BackendStub.text(tax.getAsJsonObject(), "taxPrice"));
            row.addProperty("taxTotal", amount(taxTotal));
            taxes.add(row);
        }
        BigDecimal delivery = BigDecimal.ZERO;
        if (!request.get("selfPickup").getAsBoolean() && total.compareTo(new BigDecimal(BackendStub.text(settings, "freeDeliveryAmount"))) < 0) {
            delivery = new BigDecimal(BackendStub.text(settings, "deliveryCharges"));
        }
        total = total.add(delivery);

        String orderNumber = "FO" + (1001 + orders.size());
        JsonObject order = new JsonObject();
        order.addProperty("orderNumber", orderNumber);
        order.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        order.addProperty("bookingStatus", "0");
        order.addProperty("subTotal", amount(subTotal));
        order.addProperty("discount", amount(discount));
        order.addProperty("deliveryCharges", amount(delivery));
        order.addProperty("totalPrice", amount(total));
        order.addProperty("currencyCode", BackendStub.text(request, "currency"));
        order.add("taxes", taxes);
        order.add("orders", lines);
        order.addProperty("deviceId", BackendStub.text(request, "deviceId"));
        order.addProperty("appUserId", BackendStub.text(request, "appUserId"));
        order.addProperty("relationId", relationId);
        order.add("user", request.getAsJsonObject("user").deepCopy());
        orders.add(order);

        answer.addProperty("status", "1");
        JsonObject info = new JsonObject();
        info.addProperty("orderNumber", orderNumber);
        info.addProperty("message", "Thank you, your order is placed.");
        answer.add("info", info);
        return answer;
    }

    private Object getOrderHistory(JsonObject request) {
        JsonArray info = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            if (BackendStub.text(order, "deviceId").equals(BackendStub.text(request, "device_id"))
                    && BackendStub.text(order, "relationId").equals(BackendStub.text(request, "relation_id"))) {
                JsonObject shown = order.deepCopy();
                shown.remove("deviceId");
                shown.remove("appUserId");
                shown.remove("user");
                info.add(shown);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("info", info);
        return answer;
    }
}
