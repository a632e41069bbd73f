// Part of the backend stand-in (see Backend): the sales users, their login and device registration.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class Users {

    static JSONArray users;

    static void register() throws Exception {
        users = Backend.load("users.json").getJSONArray("users");
        Backend.scripts.put("login.php", Users::login);
        Backend.scripts.put("setimei.php", Users::setImei);
    }

    /** The user with this NPP, or null. */
    static JSONObject find(String npp) throws Exception {
        return Backend.find(users, "NPP", npp);
    }

    /** Right password and a device registered: rc 1; no device yet: rc 990; otherwise msg. */
    static JSONObject login(Backend.Request request) throws Exception {
        JSONObject user = find(request.get("npp"));
        if (user == null || !user.getString("password").equals(request.get("password"))) {
            return Backend.fail("NPP atau password salah");
        }
        if (user.isNull("imei")) {
            return new JSONObject().put("rc", "990").put("msg", "Perangkat belum terdaftar");
        }
        return profile(user);
    }

    /** Registers the device id for the NPP, then answers like a successful login. */
    static JSONObject setImei(Backend.Request request) throws Exception {
        JSONObject user = find(request.get("npp"));
        if (user == null || request.get("imei").isEmpty()) {
            return Backend.fail("Gagal mendaftarkan perangkat");
        }
        user.put("imei", request.get("imei"));
        return profile(user);
    }

    private static JSONObject profile(JSONObject user) throws Exception {
        JSONObject answer = Backend.ok();
        for (String key : new String[]{"NPP", "NAMA", "ROLE", "BRANCH_NAME", "SALES_STATUS", "SALES_TYPE", "IMG_PROFILE"}) {
            answer.put(key, user.get(key));
        }
        return answer;
    }
}
