package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in's e-store endpoints over the "estore" module's content (settings, payment accounts,
 * shipping tables, categories with products and variants). It keeps in memory the signed-in
 * users' carts, the orders (per user, or per device for a guest), the quantities sold and each
 * user's last addresses. Stock is the content's available quantity less what was sold; a line
 * is priced at the product's customer-group price when it has one, else the variant's or the
 * product's price; an order adds the store's GST and its shipping (per-product, flat, or the
 * weight table of the shipping country plus the handling fee; free from the minimum cart value).
 * An order of more than is in stock is refused.
 */
class EstoreEndpoints {

    private static final Map<String, String> PAYMENT_FLAGS = new HashMap<>();
    private static final Map<String, String> PAYMENT_NAMES = new HashMap<>();

    static {
        PAYMENT_FLAGS.put("COD", "isCOD");
        PAYMENT_FLAGS.put("paypal", "isPaypal");
        PAYMENT_FLAGS.put("bank_transfer", "isBAnkTransfer");
        PAYMENT_FLAGS.put("Stripe", "isStripe");
        PAYMENT_FLAGS.put("EGHL", "isEGHL");
        PAYMENT_FLAGS.put("Vmoney", "isVmoney");
        PAYMENT_NAMES.put("COD", "Cash on delivery");
        PAYMENT_NAMES.put("paypal", "PayPal");
        PAYMENT_NAMES.put("bank_transfer", "Bank transfer");
        PAYMENT_NAMES.put("Stripe", "Stripe");
        PAYMENT_NAMES.put("EGHL", "eGHL");
        PAYMENT_NAMES.put("Vmoney", "vMoney");
    }

    private final BackendStub stub;
    /** Sold quantities by "productId/variantId". */
    private final Map<String, Integer> sold = new HashMap<>();
    /** Cart lines (cartId, productId, variantId, quantity) by app user id. */
    private final Map<String, List<JsonObject>> carts = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    /** The last order's addresses by app user id. */
    private final Map<String, JsonObject> addresses = new HashMap<>();
    private int lastCartId;
    private int lastOrderId = 1000;

    private EstoreEndpoints(BackendStub stub) {
        this.stub = stub;
    }

    static void register(BackendStub stub) {
        final EstoreEndpoints endpoints = new EstoreEndpoints(stub);
        stub.register("ModuleManagement/getEstoreCategoryList", endpoints::categoryList);
        stub.register("ModuleManagement/getEstoreProductImageList", endpoints::productImages);
        stub.register("ModuleManagement/addToCart", endpoints::addToCart);
        stub.register("ModuleManagement/getCartItemsList", endpoints::cartItems);
        stub.register("ModuleManagement/removeCartItem", endpoints::removeCartItem);
        stub.register("ModuleManagement/getEstoreWeightShipping", endpoints::weightShipping);
        stub.register("ModuleManagement/getEstoreAutoFillAddress", endpoints::autoFillAddress);
        stub.register("ModuleManagement/getMerchantBusinessAccount", endpoints::merchantAccount);
        stub.register("ModuleManagement/getEstoreVerifyItems", endpoints::verifyItems);
        stub.register("ModuleManagement/getEstoreProductOrderInfo", endpoints::placeOrder);
        stub.register("ModuleManagement/getEstoreOrderHistory", endpoints::orderHistory);
    }

    private Object categoryList(JsonObject request) throws BackendStub.StubException {
        JsonObject store = store(request, "application_id", "relation_id");
        JsonObject answer = success();
        answer.addProperty("currency", BackendStub.text(store, "currency"));
        answer.add("estoreSettings", store.get("settings"));
        JsonArray categories = new JsonArray();
        for (JsonElement element : store.getAsJsonArray("categories")) {
            JsonObject category = new JsonObject();
            category.addProperty("categoryName", BackendStub.text(element.getAsJsonObject(), "categoryName"));
            JsonArray products = new JsonArray();
            for (JsonElement product : element.getAsJsonObject().getAsJsonArray("products")) {
                products.add(productJson(product.getAsJsonObject()));
            }
            category.add("products", products);
            categories.add(category);
        }
        answer.add("info", categories);
        return answer;
    }

    private Object productImages(JsonObject request) throws BackendStub.StubException {
        JsonObject product = product(store(request, "application_id", "relation_id"), BackendStub.text(request, "product_id"));
        JsonObject answer = success();
        answer.add("info", product.get("images"));
        return answer;
    }

    /** A line for the user's cart; the line of the same product and variant gets the new quantity (status "0"). */
    private Object addToCart(JsonObject request) throws BackendStub.StubException {
        JsonObject store = store(request, "applicationId", "relationId");
        String user = BackendStub.text(request, "appUserId");
        if (user.isEmpty()) {
            throw new BackendStub.StubException(400, "Only a signed-in user has a cart here.");
        }
        JsonObject item = request.getAsJsonObject("item");
        JsonObject product = product(store, BackendStub.text(item, "productId"));
        String variantId = BackendStub.text(item, "selectedVariantID");
        JsonObject variant = variant(product, variantId);
        int quantity = Integer.parseInt(BackendStub.text(item, "selectedQuantity"));
        if (quantity < 1) {
            throw new BackendStub.StubException(400, "The quantity must be at least 1.");
        }
        if (quantity > available(product, variant)) {
            throw new BackendStub.StubException(409, "Only " + available(product, variant) + " of " + name(product, variant) + " left.");
        }
        List<JsonObject> cart = cart(user);
        for (JsonObject line : cart) {
            if (BackendStub.text(line, "productId").equals(BackendStub.text(product, "product_id")) && BackendStub.text(line, "variantId").equals(variantId)) {
                line.addProperty("quantity", quantity);
                JsonObject answer = new JsonObject();
                answer.addProperty("status", "0");
                answer.addProperty("success", "Your cart has been updated.");
                return answer;
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("cartId", String.valueOf(++lastCartId));
        line.addProperty("productId", BackendStub.text(product, "product_id"));
        line.addProperty("variantId", variantId);
        line.addProperty("quantity", quantity);
        cart.add(line);
        JsonObject answer = success();
        answer.addProperty("success", "Added to your cart.");
        return answer;
    }

    private Object cartItems(JsonObject request) throws BackendStub.StubException {
        JsonObject store = store(request, "application_id", "relation_id");
        JsonArray data = new JsonArray();
        for (JsonObject line : cart(BackendStub.text(request, "app_user_id"))) {
            JsonObject product = product(store, BackendStub.text(line, "productId"));
            JsonObject variant = variant(product, BackendStub.text(line, "variantId"));
            JsonObject items = productJson(product);
            items.addProperty("quantity", line.get("quantity").getAsInt());
            if (variant != null) {
                items.addProperty("price", unitPrice(product, variant));
                items.addProperty("selectedVariantID", BackendStub.text(variant, "product_variant_id"));
                items.addProperty("selectedVariantName", variantName(variant));
                items.addProperty("maxQuantityForVariant", String.valueOf(available(product, variant)));
            }
            JsonObject datum = new JsonObject();
            datum.addProperty("cartId", BackendStub.text(line, "cartId"));
            datum.add("items", items);
            data.add(datum);
        }
        JsonObject answer = success();
        answer.add("data", data);
        return answer;
    }

    private Object removeCartItem(JsonObject request) throws BackendStub.StubException {
        store(request, "application_id", "relation_id");
        Iterator<JsonObject> lines = cart(BackendStub.text(request, "app_user_id")).iterator();
        while (lines.hasNext()) {
            if (BackendStub.text(lines.next(), "cartId").equals(BackendStub.text(request, "cart_id"))) {
                lines.remove();
                return success();
            }
        }
        return failure("This line is not in your cart.");
    }

    private Object weightShipping(JsonObject request) throws BackendStub.StubException {
        JsonObject answer = success();
        answer.add("info", store(request, "application_id", "relation_id").get("shipping"));
        return answer;
    }

    private Object autoFillAddress(JsonObject request) throws BackendStub.StubException {
        store(request, "application_id", "relation_id");
        JsonObject answer = success();
        JsonObject saved = addresses.get(BackendStub.text(request, "app_user_id"));
        answer.add("info", saved != null ? saved.deepCopy() : new JsonObject());
        return answer;
    }

    private Object merchantAccount(JsonObject request) throws BackendStub.StubException {
        JsonObject answer = success();
        answer.add("info", store(request, "application_id", "relation_id").get("merchant"));
        return answer;
    }

    /** Each line as the store has it now, and whether its quantity is in stock. */
    private Object verifyItems(JsonObject request) throws BackendStub.StubException {
        JsonObject store = store(request, "application_id", "module_relation_id");
        JsonArray info = new JsonArray();
        for (JsonElement element : request.getAsJsonArray("variants")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = product(store, BackendStub.text(line, "product_id"));
            JsonObject variant = variant(product, BackendStub.text(line, "product_variant_id"));
            int available = available(product, variant);
            JsonObject entry = new JsonObject();
            entry.addProperty("available", Integer.parseInt(BackendStub.text(line, "quantity")) <= available);
            entry.addProperty("productId", BackendStub.text(product, "product_id"));
            JsonObject detail = new JsonObject();
            if (variant != null) {
                detail.addProperty("product_variant_id", BackendStub.text(variant, "product_variant_id"));
            }
            entry.add("detail", detail);
            entry.addProperty("availableQuantity", String.valueOf(available));
            entry.addProperty("price", variant != null && !BackendStub.text(variant, "price").isEmpty()
                    ? BackendStub.text(variant, "price") : BackendStub.text(product, "price"));
            entry.addProperty("cutomerGroupDiscount", BackendStub.text(product, "customer_group_discount"));
            entry.addProperty("deliveryCharges", BackendStub.text(product, "delivery_charges"));
            entry.addProperty("expressDeliveryCharges", BackendStub.text(product, "express_delivery_charges"));
            entry.addProperty("description", BackendStub.text(product, "description"));
            entry.addProperty("productImage", BackendStub.text(product, "product_image"));
            entry.addProperty("productCategory", BackendStub.text(product, "product_category"));
            entry.addProperty("productName", BackendStub.text(product, "product_name"));
            info.add(entry);
        }
        JsonObject answer = success();
        answer.add("estoreSettings", store.get("settings"));
        answer.addProperty("currency", BackendStub.text(store, "currency"));
        answer.add("info", info);
        return answer;
    }

    /** Places the order: checks address, payment method and stock, prices it, and empties the user's cart. */
    private Object placeOrder(JsonObject request) throws BackendStub.StubException {
        JsonObject store = store(request, "appId", "relationID");
        JsonObject settings = store.getAsJsonObject("settings");
        int shippingType = settings.get("shippingType").getAsInt();
        JsonArray lines = request.getAsJsonArray("variants");
        if (lines == null || lines.size() == 0) {
            return orderFailure("Your cart is empty.");
        }
        JsonObject address = request.getAsJsonObject(shippingType == 4 ? "billingDetail" : "shippingDetail");
        for (String field : new String[]{"username", "email", "address", "city", "zipCode", "countryCode"}) {
            if (address == null || BackendStub.text(address, field).trim().isEmpty()) {
                return orderFailure("Please complete the " + (shippingType == 4 ? "billing" : "shipping") + " address.");
            }
        }
        String method = BackendStub.text(request, "paymentMethod");
        JsonObject methods = settings.getAsJsonObject("paymentMethod");
        if (!PAYMENT_FLAGS.containsKey(method) || !"1".equals(BackendStub.text(methods, PAYMENT_FLAGS.get(method)))) {
            return orderFailure("This store does not take this payment method.");
        }
        double subtotal = 0;
        double weight = 0;
        double delivery = 0;
        StringBuilder items = new StringBuilder();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = product(store, BackendStub.text(line, "product_id"));
            JsonObject variant = variant(product, BackendStub.text(line, "product_variant_id"));
            int quantity = Integer.parseInt(BackendStub.text(line, "quantity"));
            if (quantity > available(product, variant)) {
                return orderFailure(name(product, variant) + " is out of stock.");
            }
            subtotal += Double.parseDouble(unitPrice(product, variant)) * quantity;
            weight += Double.parseDouble(BackendStub.text(product, "weight")) * quantity;
            double express = Double.parseDouble(BackendStub.text(product, "express_delivery_charges"));
            delivery += "express".equals(BackendStub.text(request, "deliveryType")) && express > 0
                    ? express : Double.parseDouble(BackendStub.text(product, "delivery_charges"));
            items.append(items.length() > 0 ? ", " : "").append(name(product, variant)).append(" \u00d7").append(quantity);
        }
        double shipping;
        switch (shippingType) {
            case 1:
                shipping = delivery;
                break;
            case 2:
                shipping = Double.parseDouble(BackendStub.text(settings, "shippingPrice"));
                break;
            case 3:
                shipping = weightCharge(store.getAsJsonObject("shipping"), BackendStub.text(address, "countryCode"), weight)
                        + Double.parseDouble(BackendStub.text(settings, "handlingFee"));
                break;
            default:
                shipping = 0;
        }
        if ("1".equals(BackendStub.text(settings, "isFree")) && subtotal >= Double.parseDouble(BackendStub.text(settings, "minimumCartValue"))) {
            shipping = 0;
        }
        double total = subtotal + subtotal * Double.parseDouble(BackendStub.text(settings, "gstPercentage")) / 100 + shipping;

        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            String key = BackendStub.text(line, "product_id") + "/" + BackendStub.text(line, "product_variant_id");
            sold.put(key, sold.getOrDefault(key, 0) + Integer.parseInt(BackendStub.text(line, "quantity")));
        }
        String user = BackendStub.text(request, "appUserID");
        JsonObject order = new JsonObject();
        order.addProperty("owner", owner(user, BackendStub.text(request, "deviceId")));
        order.addProperty("orderId", String.valueOf(++lastOrderId));
        order.addProperty("orderDate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        order.addProperty("items", items.toString());
        order.addProperty("total", String.format(Locale.US, "%,.2f", total));
        order.addProperty("paymentMethod", PAYMENT_NAMES.get(method));
        order.addProperty("orderStatus", "COD".equals(method) ? "Placed" : "bank_transfer".equals(method) ? "Awaiting transfer" : "Awaiting payment");
        orders.add(0, order);
        if (!user.isEmpty()) {
            carts.remove(user);
            JsonObject saved = new JsonObject();
            saved.add("shippingDetail", request.get("shippingDetail"));
            saved.add("billingDetail", request.get("billingDetail"));
            addresses.put(user, saved);
        }
        JsonObject answer = success();
        JsonObject info = new JsonObject();
        info.addProperty("orderId", BackendStub.text(order, "orderId"));
        answer.add("info", info);
        return answer;
    }

    private Object orderHistory(JsonObject request) throws BackendStub.StubException {
        store(request, "application_id", "relation_id");
        String owner = owner(BackendStub.text(request, "app_user_id"), BackendStub.text(request, "device_id"));
        JsonArray info = new JsonArray();
        for (JsonObject order : orders) {
            if (BackendStub.text(order, "owner").equals(owner)) {
                JsonObject entry = order.deepCopy();
                entry.remove("owner");
                info.add(entry);
            }
        }
        JsonObject answer = success();
        answer.add("info", info);
        return answer;
    }

    /** The content of the e-store module of the request's relation id (the first one when none is given). */
    private JsonObject store(JsonObject request, String appKey, String relationKey) throws BackendStub.StubException {
        if (!BackendStub.text(stub.content.getAsJsonObject("app"), "appId").equals(BackendStub.text(request, appKey))) {
            throw new BackendStub.StubException(404, "Unknown app " + BackendStub.text(request, appKey));
        }
        String relationId = BackendStub.text(request, relationKey);
        for (JsonElement module : stub.modules()) {
            JsonObject entry = module.getAsJsonObject();
            if ("estore".equals(BackendStub.text(entry, "identifier"))
                    && (relationId.isEmpty() || relationId.equals(BackendStub.text(entry, "relationId")))) {
                return entry.getAsJsonObject("content");
            }
        }
        throw new BackendStub.StubException(404, "No e-store " + relationId);
    }

    private static JsonObject product(JsonObject store, String productId) throws BackendStub.StubException {
        for (JsonElement category : store.getAsJsonArray("categories")) {
            for (JsonElement product : category.getAsJsonObject().getAsJsonArray("products")) {
                if (BackendStub.text(product.getAsJsonObject(), "product_id").equals(productId)) {
                    return product.getAsJsonObject();
                }
            }
        }
        throw new BackendStub.StubException(404, "No product " + productId);
    }

    /** The product's variant of this id; null for a product without variants. */
    private static JsonObject variant(JsonObject product, String variantId) throws BackendStub.StubException {
        JsonArray attributes = product.getAsJsonArray("attribute");
        if (attributes == null || attributes.size() == 0) {
            return null;
        }
        for (JsonElement attribute : attributes) {
            if (BackendStub.text(attribute.getAsJsonObject(), "product_variant_id").equals(variantId)) {
                return attribute.getAsJsonObject();
            }
        }
        throw new BackendStub.StubException(400, "Please choose a variant of " + BackendStub.text(product, "product_name") + ".");
    }

    private int available(JsonObject product, JsonObject variant) {
        JsonObject stock = variant != null ? variant : product;
        String key = BackendStub.text(product, "product_id") + "/" + (variant != null ? BackendStub.text(variant, "product_variant_id") : "");
        return Integer.parseInt(BackendStub.text(stock, "available_quantity")) - sold.getOrDefault(key, 0);
    }

    /** The product as the app reads it, with the quantities in stock now (a variant product's is its variants' sum). */
    private JsonObject productJson(JsonObject product) {
        JsonObject json = product.deepCopy();
        json.remove("images");
        JsonArray attributes = json.getAsJsonArray("attribute");
        if (attributes != null && attributes.size() > 0) {
            int sum = 0;
            for (JsonElement attribute : attributes) {
                int available = available(product, attribute.getAsJsonObject());
                attribute.getAsJsonObject().addProperty("available_quantity", String.valueOf(available));
                sum += available;
            }
            json.addProperty("available_quantity", String.valueOf(sum));
        } else {
            json.addProperty("available_quantity", String.valueOf(available(product, null)));
        }
        return json;
    }

    private static String unitPrice(JsonObject product, JsonObject variant) {
        String groupPrice = BackendStub.text(product, "customer_group_discount");
        if (!groupPrice.isEmpty() && Double.parseDouble(groupPrice) != 0) {
            return groupPrice;
        }
        return variant != null && !BackendStub.text(variant, "price").isEmpty() ? BackendStub.text(variant, "price") : BackendStub.text(product, "price");
    }

    private static String variantName(JsonObject variant) {
        String option2 = BackendStub.text(variant, "option2");
        return option2.isEmpty() ? BackendStub.text(variant, "option1") : BackendStub.text(variant, "option1") + " / " + option2;
    }

    private static String name(JsonObject product, JsonObject variant) {
        return BackendStub.text(product, "product_name") + (variant != null ? " (" + variantName(variant) + ")" : "");
    }

    /** The charge of the largest "weight over" step at or below the weight, from the country's table or the default one. */
    private static double weightCharge(JsonObject shipping, String countryCode, double weight) {
        JsonArray steps = shipping.getAsJsonArray("defaultShipping");
        for (JsonElement rate : shipping.getAsJsonArray("rateShipping")) {
            if (BackendStub.text(rate.getAsJsonObject(), "countryCode").equals(countryCode)) {
                steps = rate.getAsJsonObject().getAsJsonArray("weightList");
            }
        }
        double over = -1;
        double charge = 0;
        for (JsonElement step : steps) {
            double stepOver = Double.parseDouble(BackendStub.text(step.getAsJsonObject(), "weightOver"));
            if (stepOver <= weight && stepOver > over) {
                over = stepOver;
                charge = Double.parseDouble(BackendStub.text(step.getAsJsonObject(), "shippingCharges"));
            }
        }
        return charge;
    }

    private List<JsonObject> cart(String user) {
        List<JsonObject> cart = carts.get(user);
        if (cart == null) {
            cart = new ArrayList<>();
            carts.put(user, cart);
        }
        return cart;
    }

    private static String owner(String user, String deviceId) {
        return user.isEmpty() ? "device:" + deviceId : "user:" + user;
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        return answer;
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "0");
        answer.addProperty("error", message);
        return answer;
    }

    private static JsonObject orderFailure(String message) {
        JsonObject answer = failure(message);
        answer.addProperty("message", message);
        return answer;
    }
}
