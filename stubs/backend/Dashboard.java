// Part of the backend stand-in (see Backend): the dashboard, computed from each sales user's
// managed customers (Customers): the ten largest balance rises and falls, and this month's birthdays.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class Dashboard {

    static void register() {
        Backend.scripts.put("getdashboard.php", Dashboard::dashboard);
        Backend.scripts.put("getbirthday.php", Dashboard::birthdays);
    }

    static List<JSONObject> own(String npp) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < Customers.customers.length(); i++) {
            if (Customers.customers.getJSONObject(i).getString("owner").equals(npp)) {
                rows.add(Customers.customers.getJSONObject(i));
            }
        }
        return rows;
    }

    static double delta(JSONObject customer) {
        return Double.parseDouble(customer.optString("delta_saldo"));
    }

    /** list_up: the rises, largest first; list_down: the falls, largest first; ten of each. */
    static JSONObject dashboard(Backend.Request request) throws Exception {
        List<JSONObject> rows = own(request.get("npp"));
        if (rows.isEmpty()) {
            return Backend.fail("Data dashboard tidak tersedia");
        }
        rows.sort((a, b) -> Double.compare(delta(b), delta(a)));
        JSONArray up = new JSONArray();
        JSONArray down = new JSONArray();
        for (int i = 0; i < rows.size(); i++) {
            if (delta(rows.get(i)) > 0 && up.length() < 10) {
                up.put(top(up.length() + 1, rows.get(i)));
            }
            JSONObject fall = rows.get(rows.size() - 1 - i);
            if (delta(fall) < 0 && down.length() < 10) {
                down.put(top(down.length() + 1, fall));
            }
        }
        return Backend.ok().put("list_up", up).put("list_down", down);
    }

    static JSONObject top(int rank, JSONObject customer) throws Exception {
        return new JSONObject().put("urut", String.valueOf(rank)).put("cif_key", customer.getString("cif_key"))
                .put("cust_name", customer.getString("cust_name"))
                .put("delta_saldo", String.format(Locale.US, "%,.0f", delta(customer)));
    }

    /** The customers born in this month (birth dates are ddMMyyyy), with their age. */
    static JSONObject birthdays(Backend.Request request) throws Exception {
        JSONArray list = new JSONArray();
        int month = LocalDate.now().getMonthValue();
        for (JSONObject customer : own(request.get("npp"))) {
            String born = customer.getJSONObject("pribadi").getString("Tanggal Lahir");
            if (born.length() == 8 && Integer.parseInt(born.substring(2, 4)) == month) {
                list.put(new JSONObject().put("cust_name", customer.getString("cust_name"))
                        .put("usia", Customers.age(born)).put("tanggal", String.valueOf(Integer.parseInt(born.substring(0, 2))))
                        .put("bulan", String.valueOf(month)).put("cif_key", customer.getString("cif_key")));
            }
        }
        return Backend.ok().put("list_bday", list);
    }
}
