/*
 * Acts of the launch path (splash, advert, intro) and of the main screen itself, for the server
 * stand-in (StubServer): a stand-in for the real backend's handlers, answered from the seeded state
 * (data.json keys startPages, versions, homePushes, devices).
 */
package stubs.server;

import static stubs.server.StubServer.find;
import static stubs.server.StubServer.table;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubs.server.StubServer.Req;

final class LaunchActs {

    private LaunchActs() {
    }

    static void register() {
        StubServer.act("startPage_getInfoByhref", req -> first(table("startPages")));
        StubServer.act("configure_ModelGetHomePush", req -> first(table("homePushes")));
        StubServer.act("version_getVersion", LaunchActs::version);
        StubServer.act("mobilemessage_add", LaunchActs::addDevice);
    }

    /** The current entry of a list (the start page, the home push), or null when there is none. */
    static Object first(JsonArray list) {
        return list.size() == 0 ? null : list.get(0);
    }

    /** The newest version published for the asking system type and source. */
    static Object version(Req req) {
        JsonObject newest = null;
        for (int i = 0; i < table("versions").size(); i++) {
            JsonObject v = table("versions").get(i).getAsJsonObject();
            if (v.get("systemtype").getAsInt() == req.num("systemtype") && v.get("source").getAsString().equals(req.str("source"))
                    && (newest == null || v.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt())) {
                newest = v;
            }
        }
        return newest;
    }

    /** Records the device (its id, app version and type), with the user of the token if there is one. */
    static Object addDevice(Req req) {
        JsonArray devices = table("devices");
        JsonObject device = find(devices, "deviceToken", req.str("deviceToken"));
        if (device == null) {
            device = new JsonObject();
            device.addProperty("deviceToken", req.str("deviceToken"));
            devices.add(device);
        }
        device.addProperty("version", req.str("version"));
        device.addProperty("type", req.num("type"));
        JsonObject user = req.token == null ? null : find(table("users"), "token", req.token);
        if (user != null) {
            device.addProperty("userId", user.get("id").getAsInt());
        }
        return null;
    }

}
