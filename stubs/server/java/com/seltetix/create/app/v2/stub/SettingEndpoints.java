package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's account endpoints: the app's users, kept in memory (the "setting" module's
 * content seeds them). Registration adds a user unless the e-mail is taken; log-in checks e-mail
 * and password; the profile is read and saved per user id; forgot-password answers for a known
 * e-mail; the password changes given the current one; the e-mail is verified with the code that
 * registration "mails" (printed, as no mail is sent here).
 */
class SettingEndpoints {

    private final BackendStub stub;
    private final List<JsonObject> users = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId;

    private SettingEndpoints(BackendStub stub) {
        this.stub = stub;
        for (JsonElement module : stub.modules()) {
            JsonObject content = module.getAsJsonObject().getAsJsonObject("content");
            if ("setting".equals(BackendStub.text(module.getAsJsonObject(), "identifier")) && content != null) {
                for (JsonElement user : content.getAsJsonArray("users")) {
                    add(user.getAsJsonObject().deepCopy());
                }
            }
        }
    }

    static void register(BackendStub stub) {
        final SettingEndpoints endpoints = new SettingEndpoints(stub);
        stub.register("SettingManagement/register", endpoints::register);
        stub.register("SettingManagement/login", endpoints::login);
        stub.register("SettingManagement/forgotPassword", endpoints::forgotPassword);
        stub.register("SettingManagement/getUserDetail", endpoints::getUserDetail);
        stub.register("SettingManagement/updateUserDetail", endpoints::updateUserDetail);
        stub.register("SettingManagement/changePassword", endpoints::changePassword);
        stub.register("SettingManagement/verifyEmail", endpoints::verifyEmail);
    }

    private Object register(JsonObject request) throws BackendStub.StubException {
        checkApp(request);
        String email = BackendStub.text(request, "email").trim();
        if (email.isEmpty() || BackendStub.text(request, "name").isEmpty() || BackendStub.text(request, "password").isEmpty()) {
            throw new BackendStub.StubException(400, "Name, e-mail and password are required.");
        }
        if (byEmail(email) != null) {
            throw new BackendStub.StubException(409, "The e-mail " + email + " is already registered.");
        }
        JsonObject config = stub.content.getAsJsonObject("app").getAsJsonObject("appConfig");
        JsonObject user = new JsonObject();
        user.addProperty("name", BackendStub.text(request, "name"));
        user.addProperty("contactNumber", BackendStub.text(request, "contact_number"));
        user.addProperty("email", email);
        user.addProperty("password", BackendStub.text(request, "password"));
        user.addProperty("appUserStatus", "1".equals(BackendStub.text(config, "approvalRequired")) ? "2" : "1");
        boolean verify = "1".equals(BackendStub.text(config, "emailVerification"));
        user.addProperty("userVerify", verify ? "0" : "1");
        add(user);
        if (verify) {
            String code = String.valueOf(100000 + random.nextInt(900000));
            user.addProperty("verificationCode", code);
            System.out.println("stub mail to " + email + ": your verification code is " + code);
        }
        return success("Your account has been created.");
    }

    private Object login(JsonObject request) throws BackendStub.StubException {
        checkApp(request);
        JsonObject user = byEmail(BackendStub.text(request, "email"));
        if (user == null || !BackendStub.text(user, "password").equals(BackendStub.text(request, "password"))) {
            return failure("The e-mail or the password is wrong.");
        }
        JsonObject answer = success("You are signed in.");
        JsonObject info = new JsonObject();
        info.addProperty("appUserId", BackendStub.text(user, "appUserId"));
        info.addProperty("appUserStatus", BackendStub.text(user, "appUserStatus"));
        info.addProperty("userVerify", BackendStub.text(user, "userVerify"));
        answer.add("info", info);
        switch (BackendStub.text(user, "appUserStatus")) {
            case "1":
                answer.addProperty("messageTitle", "Welcome");
                answer.addProperty("message", "Welcome, " + BackendStub.text(user, "name") + ".");
                break;
            case "2":
                answer.addProperty("messageTitle", "Approval pending");
                answer.addProperty("message", "Your account waits for the approval of the app's owner.");
                break;
            default:
                answer.addProperty("messageTitle", "Account refused");
                answer.addProperty("message", "The app's owner has refused your account.");
        }
        return answer;
    }

    private Object forgotPassword(JsonObject request) throws BackendStub.StubException {
        checkApp(request);
        String email = BackendStub.text(request, "email");
        if (byEmail(email) == null) {
            return failure("No account uses the e-mail " + email + ".");
        }
        return success("A link to reset your password has been sent to " + email + ".");
    }

    private Object getUserDetail(JsonObject request) {
        JsonObject user = byId(BackendStub.text(request, "app_user_id"));
        if (user == null) {
            return failure("No such user.");
        }
        JsonObject answer = success(null);
        JsonObject info = new JsonObject();
        info.addProperty("name", BackendStub.text(user, "name"));
        info.addProperty("contactNumber", BackendStub.text(user, "contactNumber"));
        info.addProperty("email", BackendStub.text(user, "email"));
        answer.add("info", info);
        return answer;
    }

    private Object updateUserDetail(JsonObject request) {
        JsonObject user = byId(BackendStub.text(request, "app_user_id"));
        if (user == null) {
            return failure("No such user.");
        }
        if (BackendStub.text(request, "name").trim().isEmpty()) {
            return failure("The name is required.");
        }
        user.addProperty("name", BackendStub.text(request, "name").trim());
        user.addProperty("contactNumber", BackendStub.text(request, "contact_number").trim());
        return success("Your profile has been saved.");
    }

    private Object changePassword(JsonObject request) {
        JsonObject user = byId(BackendStub.text(request, "app_user_id"));
        if (user == null || !BackendStub.text(user, "password").equals(BackendStub.text(request, "old_password"))) {
            return failure("The current password is wrong.");
        }
        user.addProperty("password", BackendStub.text(request, "new_password"));
        return success("Your password has been changed.");
    }

    private Object verifyEmail(JsonObject request) {
        JsonObject user = byId(BackendStub.text(request, "app_user_id"));
        if (user == null || !user.has("verificationCode") || !BackendStub.text(user, "verificationCode").equals(BackendStub.text(request, "code"))) {
            return failure("The code is wrong.");
        }
        user.addProperty("userVerify", "1");
        user.remove("verificationCode");
        return success("Your e-mail is verified.");
    }

    private void add(JsonObject user) {
        user.addProperty("appUserId", String.valueOf(++lastId));
        if (!user.has("appUserStatus")) {
            user.addProperty("appUserStatus", "1");
        }
        users.add(user);
    }

    private void checkApp(JsonObject request) throws BackendStub.StubException {
        if (!BackendStub.text(stub.content.getAsJsonObject("app"), "appId").equals(BackendStub.text(request, "application_id"))) {
            throw new BackendStub.StubException(404, "Unknown app " + BackendStub.text(request, "application_id"));
        }
    }

    private JsonObject byEmail(String email) {
        for (JsonObject user : users) {
            if (BackendStub.text(user, "email").equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    private JsonObject byId(String id) {
        for (JsonObject user : users) {
            if (BackendStub.text(user, "appUserId").equals(id)) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject success(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("success", message);
        return answer;
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "0");
        answer.addProperty("error", message);
        return answer;
    }
}
