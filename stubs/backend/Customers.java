// Part of the backend stand-in (see Backend): each sales user's managed customers (kelolaan) with
// their personal, job, portfolio and PHR data, balance change and birth date; the prospects; the
// lookup lists; and the call records.
package backend;

import com.dev.freshsapm.machine.data.CallType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.Locale;

class Customers {

    static final int PAGE_SIZE = 20;
    static final String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    /** Form fields of a prospect; each is stored under its upper-case name. */
    static final String[] PROSPECT_FIELDS = {"cif_key", "cust_name", "company_name", "occupation", "place_of_birth",
            "date_of_birth", "sex_cd", "secretary", "address", "marital_cd", "children", "phone_1", "phone_2", "education",
            "organisation", "important", "vacation", "kinsman", "cost_of_living", "hobby", "bni_product_cd_1",
            "bni_product_cd_2", "bni_product_cd_3", "bni_product_cd_4", "other_product_cd_1", "other_product_cd_2",
            "needed_product", "personal_trait", "other_description"};
    static final String PROSPECT_IDS = " occupation organisation cost_of_living hobby bni_product_cd_1 bni_product_cd_2"
            + " bni_product_cd_3 bni_product_cd_4 other_product_cd_1 other_product_cd_2 ";

    static JSONObject lookups;
    /**
     * Rows: owner (NPP), cif_key, cust_name, branch_name, delta_saldo (balance change, signed
     * rupiah), pribadi (data_pribadi keys; birth date "Tanggal Lahir" as ddMMyyyy), pekerjaan,
     * portfolio, phr.
     */
    static JSONArray customers;
    /** Rows: id, owner, then the data_prospect keys. */
    static JSONArray prospects;
    /** Stored call records, under the insertcall.php field names. */
    static JSONArray calls;

    static void register() throws Exception {
        JSONObject seed = Backend.load("customers.json");
        lookups = seed.getJSONObject("lookups");
        customers = seed.getJSONArray("customers");
        prospects = seed.getJSONArray("prospects");
        calls = seed.getJSONArray("calls");
        // December birthdays in the seed are moved to the current month, so that some customers
        // always have their birthday this month.
        String month = String.format("%02d", LocalDate.now().getMonthValue());
        for (int i = 0; i < customers.length(); i++) {
            JSONObject pribadi = customers.getJSONObject(i).getJSONObject("pribadi");
            String date = pribadi.getString("Tanggal Lahir");
            if (date.substring(2, 4).equals("12")) {
                pribadi.put("Tanggal Lahir", date.substring(0, 2) + month + date.substring(4));
            }
        }
        Backend.scripts.put("getcustkelolaan.php", r -> list(r.get("npp"), r.page("page"), "", false));
        Backend.scripts.put("getcustprospect.php", r -> list(r.get("npp"), r.page("page"), "", true));
        Backend.scripts.put("search.php", r -> list(r.get("id"), 0, r.get("token"), r.get("cif").equals("2")));
        Backend.scripts.put("detailcustkelolaan.php", Customers::detail);
        Backend.scripts.put("detailcustprospect.php", Customers::detailProspect);
        Backend.scripts.put("getlookup.php", Customers::lookup);
        Backend.scripts.put("getcustphr.php", Customers::phr);
        Backend.scripts.put("updatedatapribadi.php", Customers::updatePribadi);
        Backend.scripts.put("updatedatapekerjaan.php", Customers::updatePekerjaan);
        Backend.scripts.put("insertcall.php", Customers::insertCall);
        Backend.scripts.put("saveprospek.php", r -> saveProspect(r, new JSONObject()));
        Backend.scripts.put("updateprospek.php", r -> {
            JSONObject prospect = Backend.find(prospects, "id", r.get("id"));
            return prospect == null ? Backend.fail("Prospek tidak ditemukan") : saveProspect(r, prospect);
        });
    }

    /**
     * The owner's customers or prospects whose name holds the keyword: one page of PAGE_SIZE
     * rows with the owner's total, or (page 0, a search) every match with their count.
     */
    static JSONObject list(String owner, int page, String keyword, boolean prospect) throws Exception {
        JSONArray rows = new JSONArray();
        JSONArray all = prospect ? prospects : customers;
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            String name = row.getString(prospect ? "CUST_NAME" : "cust_name");
            if (row.getString("owner").equals(owner) && name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                rows.put(prospect ? new JSONObject().put("id", row.getString("id")).put("cust_name", name)
                        .put("usia", age(row.getString("DATE_OF_BIRTH")))
                        : new JSONObject().put("cif_key", row.getString("cif_key")).put("cust_name", name)
                        .put("branch_name", row.getString("branch_name")));
            }
        }
        if (rows.length() == 0) {
            return Backend.fail(keyword.isEmpty() ? "Data tidak tersedia" : "Data tidak ditemukan");
        }
        return Backend.ok().put("total_rows", String.valueOf(rows.length()))
                .put(prospect ? "prospect_list" : "customer_list", page == 0 ? rows : Backend.page(rows, page, PAGE_SIZE));
    }

    /** Age in years from ddMMyyyy or d(d)-MON-yy(yy) (two-digit years are 19xx), or "" if unreadable. */
    static String age(String date) {
        try {
            LocalDate born;
            if (date.contains("-")) {
                String[] part = date.split("-");
                int year = Integer.parseInt(part[2]);
                born = LocalDate.of(year < 100 ? 1900 + year : year, java.util.Arrays.asList(MONTHS).indexOf(part[1]) + 1,
                        Integer.parseInt(part[0]));
            } else {
                born = LocalDate.of(Integer.parseInt(date.substring(4, 8)), Integer.parseInt(date.substring(2, 4)),
                        Integer.parseInt(date.substring(0, 2)));
            }
            return String.valueOf(Period.between(born, LocalDate.now()).getYears());
        } catch (Exception e) {
            return "";
        }
    }

    /** One customer's three records (type "1": managed customers), each with its CIF. */
    static JSONObject detail(Backend.Request request) throws Exception {
        JSONObject customer = Backend.find(customers, "cif_key", request.get("cif"));
        if (customer == null) {
            return Backend.fail("Data nasabah tidak ditemukan");
        }
        String cif = customer.getString("cif_key");
        JSONObject pribadi = new JSONObject(customer.getJSONObject("pribadi").toString()).put("CIF", cif)
                .put("Nama Nasabah", customer.getString("cust_name"));
        String age = age(pribadi.getString("Tanggal Lahir"));
        pribadi.put("Usia", age.isEmpty() ? "null" : age);
        JSONObject data = new JSONObject()
                .put("data_pribadi", new JSONArray().put(pribadi))
                .put("data_pekerjaan", new JSONArray().put(new JSONObject(customer.getJSONObject("pekerjaan").toString()).put("CIF", cif)))
                .put("data_portfolio", new JSONArray().put(new JSONObject(customer.getJSONObject("portfolio").toString()).put("CIF", cif)));
        return Backend.ok().put("customer_data", data);
    }

    /** The customer's products, as a bare array. */
    static JSONArray phr(Backend.Request request) throws Exception {
        JSONObject customer = Backend.find(customers, "cif_key", request.get("cif"));
        return customer == null ? new JSONArray() : customer.getJSONArray("phr");
    }

    static JSONObject detailProspect(Backend.Request request) throws Exception {
        JSONObject prospect = Backend.find(prospects, "id", request.get("cif"));
        if (prospect == null) {
            return Backend.fail("Prospek tidak ditemukan");
        }
        return Backend.ok().put("customer_data", new JSONObject().put("data_prospect", new JSONArray().put(prospect)));
    }

    /** The list for the code sent as type; code "12" (products) only those of the category cat_id. */
    static JSONObject lookup(Backend.Request request) throws Exception {
        JSONArray list = lookups.optJSONArray(request.get("type"));
        JSONArray param = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            if (!item.has("cat_id") || String.valueOf(item.get("cat_id")).equals(request.get("cat_id"))) {
                param.put(new JSONObject().put("id", item.getInt("id")).put("name", item.getString("name")));
            }
        }
        return Backend.ok().put("param", param);
    }

    /** The lookup's name for the id sent, or "null" for a placeholder or unknown id. */
    static String name(String type, String id) throws Exception {
        JSONArray list = lookups.getJSONArray(type);
        for (int i = 0; i < list.length(); i++) {
            if (String.valueOf(list.getJSONObject(i).getInt("id")).equals(id)) {
                return list.getJSONObject(i).getString("name");
            }
        }
        return "null";
    }

    /** A sent value, with a blank (sent as " ") or a placeholder "0" stored as "null". */
    static String value(Backend.Request request, String name) {
        String value = request.get(name);
        return value.isEmpty() || value.equals("0") ? "null" : value;
    }

    static JSONObject updatePribadi(Backend.Request request) throws Exception {
        JSONObject customer = Backend.find(customers, "cif_key", request.get("cif"));
        if (customer == null) {
            return Backend.fail("Data nasabah tidak ditemukan");
        }
        customer.getJSONObject("pribadi")
                .put("Tanggal Lahir", value(request, "tanggal_lahir"))
                .put("Tempat Lahir", value(request, "tempat_lahir"))
                .put("Status Perkawinan", value(request, "status_perkawinan"))
                .put("Agama", value(request, "agama"))
                .put("Alamat Terkini", value(request, "alamat"))
                .put("Alamat Email", value(request, "email"))
                .put("Pendidikan Terakhir", value(request, "pendidikan_terkini"))
                .put("No Telp Rumah", value(request, "telp_rumah"))
                .put("No Handphone", value(request, "handphone"))
                .put("Penghasilan Pribadi", value(request, "penghasilan"))
                .put("Hobby", name(CallType.hobby, request.get("hobby_id")))
                .put("Biaya Hidup / Bulan", name(CallType.costOfLiving, request.get("biaya_hidup_id")))
                .put("Relation", name("9", request.get("relation_id")));
        return Backend.ok().put("msg", "Data pribadi berhasil disimpan");
    }

    static JSONObject updatePekerjaan(Backend.Request request) throws Exception {
        JSONObject customer = Backend.find(customers, "cif_key", request.get("cif"));
        if (customer == null) {
            return Backend.fail("Data nasabah tidak ditemukan");
        }
        customer.getJSONObject("pekerjaan")
                .put("Pekerjaan", value(request, "pekerjaan_id"))
                .put("Jabatan", name(CallType.jabatan, request.get("jabatan_id")))
                .put("Nama Perusahaan", value(request, "nama_perusahaan"))
                .put("Alamat Kantor", value(request, "alamat_kantor"))
                .put("No Telp Kantor", value(request, "telp_kantor"))
                .put("Sekretaris", value(request, "contact_sekretaris"));
        return Backend.ok().put("msg", "Data pekerjaan berhasil disimpan");
    }

    /** Stores a call record; the caller's NPP comes as sales_id, or as userid from the prospect screen. */
    static JSONObject insertCall(Backend.Request request) throws Exception {
        if (request.get("cust_id").isEmpty()) {
            return Backend.fail("Nasabah tidak dikenal");
        }
        if (value(request, "hasil_call_id").equals("null")) {
            return Backend.fail("Silahkan pilih hasil call");
        }
        JSONObject call = new JSONObject().put("sales_id", request.get("sales_id").isEmpty() ? request.get("userid") : request.get("sales_id"));
        for (String field : new String[]{"cust_id", "waktu", "tanggal", "keterangan", "durasi", "hasil_call_id", "lat", "lng",
                "telp_no", "staging_id", "source_id", "user_define"}) {
            call.put(field, request.get(field));
        }
        calls.put(call);
        return Backend.ok().put("msg", "Data call berhasil disimpan");
    }

    /** Fills the prospect from the form (a new one gets the next id and the sender as owner) and stores it. */
    static JSONObject saveProspect(Backend.Request request, JSONObject prospect) throws Exception {
        if (request.get("cust_name").isEmpty()) {
            return Backend.fail("Nama harus diisi");
        }
        for (String field : PROSPECT_FIELDS) {
            String value = PROSPECT_IDS.contains(" " + field + " ") ? value(request, field)
                    : request.get(field).isEmpty() ? "null" : request.get(field);
            prospect.put(field.toUpperCase(Locale.ROOT), field.equals("date_of_birth") ? shortDate(value) : value);
        }
        if (!prospect.has("id")) {
            prospect.put("id", String.valueOf(prospects.length() + 1)).put("owner", request.get("sales_id"));
            for (String key : new String[]{"IS_PROSPECT", "CUR_BOOK_BAL_IDR", "AVG_BOOK_BAL", "BRANCH_CODE", "AGE", "MACRO",
                    "MICRO", "PROD_REC", "BNI_COMMITMENT_BAL_IDR", "LAST_ACTIVITY_KEY", "LAST_ACTIVITY_DATE",
                    "BNI_CITIZEN_COUNTRY_CD", "BNI_EDUCATION_CD", "REFFERAL_LEADS_ID"}) {
                prospect.put(key, "null");
            }
            prospect.put("IS_PROSPECT", "Y");
            prospects.put(prospect);
            return Backend.ok().put("msg", "Prospek berhasil disimpan");
        }
        return Backend.ok().put("msg", "Data prospek berhasil diubah");
    }

    /** A date sent as d-MON-yyyy stored the way the server gives dates back, dd-MON-yy. */
    static String shortDate(String date) {
        if (!date.matches("\\d{1,2}-[A-Z]{3}-\\d{2,4}")) {
            return date;
        }
        String[] part = date.split("-");
        return String.format("%02d-%s-%s", Integer.parseInt(part[0]), part[1], part[2].substring(part[2].length() - 2));
    }
}
