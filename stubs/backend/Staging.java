// Part of the backend stand-in (see Backend): the sales users' pipeline (staging) rows, each with
// its customer, product, stage history and comments: the paged list, a new row, the detail (the
// stage history), the move to the next stage, and the comments.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

class Staging {

    /** Stage names by code: code 1 is LEADS ... 8 is DRAWDOWN. */
    static final String[] stages = {"LEADS", "CALLS", "OPPORTUNITY", "APPOINTMENT", "APPLICATION", "APPROVAL", "ACCEPTANCE", "DRAWDOWN"};
    static final int pageSize = 10;
    static JSONArray rows;

    static void register() throws Exception {
        rows = Backend.load("staging.json").getJSONArray("staging");
        Backend.scripts.put("getstaginglist.php", Staging::list);
        Backend.scripts.put("getstagingcomment.php", Staging::comments);
        Backend.scripts.put("savestaging.php", Staging::save);
        Backend.scripts.put("getstagingdetail.php", Staging::detail);
        Backend.scripts.put("updatestaging.php", Staging::update);
    }

    /** The row with this id or, failing that, the first with this cif_key; null if none. */
    static JSONObject find(String idOrCif) throws Exception {
        JSONObject row = Backend.find(rows, "id", idOrCif);
        return row != null ? row : Backend.find(rows, "cif_key", idOrCif);
    }

    static JSONObject lastStage(JSONObject row) throws Exception {
        JSONArray history = row.getJSONArray("history");
        return history.getJSONObject(history.length() - 1);
    }

    /** The user's rows, newest first, a page at a time, with their current stage. */
    static JSONObject list(Backend.Request request) throws Exception {
        if (Users.find(request.get("npp")) == null) {
            return Backend.fail("NPP tidak dikenal");
        }
        JSONArray mine = new JSONArray();
        for (int i = rows.length() - 1; i >= 0; i--) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("sales_id").equals(request.get("npp"))) {
                JSONObject last = lastStage(row);
                mine.put(new JSONObject().put("urut", String.valueOf(mine.length() + 1)).put("id", row.getString("id"))
                        .put("cif_key", row.getString("cif_key")).put("cust_name", row.getString("cust_name"))
                        .put("source_data", row.getString("source_id").equals("30") ? "Leads/Nasabah Kelolaan" : "Leads/Prospek")
                        .put("product_name", row.getString("product_name")).put("kategori", row.getString("kategori"))
                        .put("last_staging", last.getString("staging_name")).put("staging_update", last.getString("as_of_date"))
                        .put("leads_id", row.getString("leads_id"))
                        .put("handphone", row.get("handphone")).put("telp_rumah", row.get("telp_rumah")));
            }
        }
        return Backend.ok().put("total_rows", String.valueOf(mine.length()))
                .put("staging_list", Backend.page(mine, request.page("page"), pageSize));
    }

    /**
     * A new row at LEADS for the customer (a managed one's cif_key for source 30, else a prospect's
     * id), with the category's product and the nominal; its phones come from the customer's data.
     */
    static JSONObject save(Backend.Request request) throws Exception {
        JSONObject product = Backend.find(Customers.lookups.getJSONArray("12"), "id", request.get("product_id"));
        if (Users.find(request.get("sales_id")) == null || request.get("cif_key").isEmpty()) {
            return Backend.fail("Data nasabah tidak lengkap");
        }
        if (product == null || !String.valueOf(product.get("cat_id")).equals(request.get("cat_id"))) {
            return Backend.fail("Produk tidak sesuai dengan kategori");
        }
        if (!request.get("nominal").matches("[0-9]+")) {
            return Backend.fail("Nominal tidak valid");
        }
        boolean managed = request.get("source_id").equals("30");
        JSONObject customer = managed ? Backend.find(Customers.customers, "cif_key", request.get("cif_key"))
                : Backend.find(Customers.prospects, "id", request.get("cif_key"));
        JSONObject phones = customer == null ? new JSONObject() : managed ? customer.getJSONObject("pribadi")
                : new JSONObject().put("No Handphone", customer.get("PHONE_1")).put("No Telp Rumah", customer.get("PHONE_2"));
        int id = 0;
        for (int i = 0; i < rows.length(); i++) {
            id = Math.max(id, Integer.parseInt(rows.getJSONObject(i).getString("id")));
        }
        rows.put(new JSONObject().put("id", String.valueOf(id + 1)).put("sales_id", request.get("sales_id"))
                .put("source_id", managed ? "30" : "40").put("cif_key", request.get("cif_key"))
                .put("cust_name", request.get("cust_name")).put("kategori", Customers.name("11", request.get("cat_id")))
                .put("product_name", product.getString("name")).put("leads_id", request.get("leads_id"))
                .put("handphone", phones.optString("No Handphone", "null")).put("telp_rumah", phones.optString("No Telp Rumah", "null"))
                .put("history", new JSONArray().put(stage(stages[0], request.get("nominal"), "", "")))
                .put("comments", new JSONArray()));
        return Backend.ok().put("msg", "Staging berhasil disimpan");
    }

    /** The comments on the row with this id. */
    static JSONObject comments(Backend.Request request) throws Exception {
        JSONObject row = find(request.get("id"));
        if (row == null) {
            return Backend.fail("Data staging tidak ditemukan");
        }
        return Backend.ok().put("detail_comment", row.getJSONArray("comments"));
    }

    /** The stage history of the row, by its id or its customer's cif_key. */
    static JSONObject detail(Backend.Request request) throws Exception {
        JSONObject row = find(request.get("cif"));
        if (row == null) {
            return Backend.fail("Data staging tidak ditemukan");
        }
        return Backend.ok().put("detail_staging", row.getJSONArray("history"));
    }

    /** Moves the row one stage on: staging_id must be the code after its current stage. */
    static JSONObject update(Backend.Request request) throws Exception {
        JSONObject row = find(request.get("id"));
        if (row == null || !row.getString("id").equals(request.get("id"))) {
            return Backend.fail("Data staging tidak ditemukan");
        }
        int next = Arrays.asList(stages).indexOf(lastStage(row).getString("staging_name")) + 2;
        if (next > stages.length || !request.get("staging_id").equals(String.valueOf(next))) {
            return Backend.fail("Staging tidak dapat dilanjutkan");
        }
        row.getJSONArray("history").put(stage(stages[next - 1], request.get("nominal"), request.get("noaplikasi"), request.get("cif_key")));
        return Backend.ok().put("msg", "Staging berhasil dilanjutkan ke " + stages[next - 1]);
    }

    /** A stage history row dated today. */
    static JSONObject stage(String name, String nominal, String noAplikasi, String cif) throws Exception {
        return new JSONObject().put("as_of_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).put("staging_name", name)
                .put("nominal", nominal).put("noaplikasi", noAplikasi).put("nocif", cif);
    }
}
