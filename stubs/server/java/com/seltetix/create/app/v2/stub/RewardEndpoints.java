package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in's reward modules (check-in, loyalty, QR loyalty): an entry of such a module carries
 * this device's count on it; check-ins and loyalty stars counted per device and entry, refused beyond
 * the entry's limit (check-ins also sooner than its hours apart), and redeemed (the count back
 * to 0) once the limit is reached.
 */
class RewardEndpoints {

    /** Result codes of a check-in or redeem. */
    static final String NO_MORE = "201";
    static final String REDEEMED = "202";
    static final String TOO_SOON = "203";
    static final String NOT_NOW = "203";

    static final List<String> REWARD_MODULES = Arrays.asList("check_in", "loyalty", "qr_loyalty");

    /** Count per device, module and entry. */
    private final Map<String, Integer> counts = new HashMap<>();
    /** Time of the last check-in per device, module and entry. */
    private final Map<String, Long> lastCheckIns = new HashMap<>();

    static void register(final BackendStub stub) {
        final RewardEndpoints rewards = new RewardEndpoints();

        // an entry of a reward module carries this device's count on it
        final BackendStub.Endpoint entry = stub.endpoint("ModuleManagement/getChildViewMap");
        stub.register("ModuleManagement/getChildViewMap", request -> {
            JsonObject answer = ((JsonObject) entry.answer(request)).deepCopy();
            String relationId = BackendStub.text(request, "relation_id");
            String identifier = relationId.isEmpty() ? "" : stub.module(relationId).get("identifier").getAsString();
            if (REWARD_MODULES.contains(identifier)) {
                JsonObject info = answer.getAsJsonObject("info");
                info.addProperty("counter", rewards.count(request, info.get("id").getAsString()));
                if ("loyalty".equals(identifier)) {
                    info.remove("secretCode");
                }
            }
            return answer;
        });

        stub.register("ModuleManagement/checkInUser", request -> {
            JsonObject item = item(stub, BackendStub.text(request, "relation_id"), BackendStub.text(request, "check_in_id"));
            String key = key(request, item.get("id").getAsString());
            int limit = Integer.parseInt(item.get("checkInLimit").getAsString());
            int count = rewards.count(request, item.get("id").getAsString());
            String code;
            if ("1".equals(BackendStub.text(request, "is_redeem"))) {
                code = rewards.redeem(key, count, limit);
            } else if (count >= limit) {
                code = NO_MORE;
            } else {
                long minimumGapMillis = (long) (Double.parseDouble(item.get("checkInDifference").getAsString()) * 3600000);
                Long last = rewards.lastCheckIns.get(key);
                if (last != null && System.currentTimeMillis() - last < minimumGapMillis) {
                    code = TOO_SOON;
                } else {
                    rewards.counts.put(key, count + 1);
                    rewards.lastCheckIns.put(key, System.currentTimeMillis());
                    code = String.valueOf(count + 1);
                }
            }
            JsonObject info = new JsonObject();
            info.add("discountPercentage", item.get("discountPercentage"));
            info.add("checkInDifference", item.get("checkInDifference"));
            info.add("rangeDifference", item.get("rangeDifference"));
            info.addProperty("checkInCounter", code);
            JsonObject answer = new JsonObject();
            answer.add("info", info);
            return answer;
        });
        registerLoyalty(stub, rewards);
    }

    /**
     * A star on a loyalty card ("0"), refused when the card is full, or the full card's redeem
     * ("1"). A loyalty card's star needs the card's secret code (secret_code), checked here: a
     * wrong one is answered with status "0", and the code is never sent to the device. The QR
     * loyalty card's code still goes to the device, which looks for it in the scanned text.
     */
    static void registerLoyalty(final BackendStub stub, final RewardEndpoints rewards) {
        stub.register("ModuleManagement/applySecretCode", request -> {
            JsonObject item = item(stub, BackendStub.text(request, "relation_id"), BackendStub.text(request, "item_id"));
            String key = key(request, item.get("id").getAsString());
            int limit = Integer.parseInt(item.get("maxNum").getAsString());
            int count = rewards.count(request, item.get("id").getAsString());
            boolean loyalty = "loyalty".equals(stub.module(BackendStub.text(request, "relation_id")).get("identifier").getAsString());
            JsonObject answer = new JsonObject();
            String code;
            if ("1".equals(BackendStub.text(request, "is_redeem"))) {
                code = rewards.redeem(key, count, limit);
            } else if (loyalty && !item.get("secretCode").getAsString().equals(BackendStub.text(request, "secret_code"))) {
                answer.addProperty("status", "0");
                answer.addProperty("error", "The secret code is wrong.");
                return answer;
            } else if (count >= limit) {
                code = NO_MORE;
            } else {
                rewards.counts.put(key, count + 1);
                code = String.valueOf(count + 1);
            }
            JsonObject info = new JsonObject();
            if (!loyalty) {
                info.add("secretCode", item.get("secretCode"));
            }
            info.add("promoImage", item.get("promoImage"));
            info.add("maxNum", item.get("maxNum"));
            info.add("rewardDescription", item.get("rewardDescription"));
            info.addProperty("counter", code);
            answer.addProperty("status", "1");
            answer.add("info", info);
            return answer;
        });
    }

    /** A full card's redeem sets its count back to 0; a card not yet full is not redeemed now. */
    String redeem(String key, int count, int limit) {
        if (count < limit) {
            return NOT_NOW;
        }
        counts.put(key, 0);
        return REDEEMED;
    }

    /** The entry with this id among the module's content items. */
    static JsonObject item(BackendStub stub, String relationId, String id) throws BackendStub.StubException {
        JsonArray items = stub.module(relationId).getAsJsonObject("content").getAsJsonArray("items");
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        throw new BackendStub.StubException(404, "No entry " + id + " in module " + relationId);
    }

    static String key(JsonObject request, String itemId) {
        return BackendStub.text(request, "device_id") + "/" + BackendStub.text(request, "relation_id") + "/" + itemId;
    }

    int count(JsonObject request, String itemId) {
        Integer count = counts.get(key(request, itemId));
        return count == null ? 0 : count;
    }
}
