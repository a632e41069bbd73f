// Part of the backend stand-in (see Backend): the sales users' reports. Per user: each product's
// monthly target, weight and cap with its achievement by months before the current one; the
// customers' additions and reductions by month; and the managed portfolio's deltas per product
// for yesterday and last month.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class Reports {

    static final int PAGE_SIZE = 10;
    static final String[] PRODUCTS = {"giro", "tabungan", "deposito"};
    static JSONArray reports;
    /** The current month at seed time, as year * 12 + month - 1: month "ago" 0 of the data. */
    static int current;

    static void register() throws Exception {
        reports = Backend.load("reports.json").getJSONArray("reports");
        Calendar now = Calendar.getInstance();
        current = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
        Backend.scripts.put("realisasi.php", Reports::realisasi);
        Backend.scripts.put("performance.php", Reports::performance);
        Backend.scripts.put("kelolaan.php", Reports::kelolaan);
    }

    /** Months before the current one of the month and year sent, or -1 when there is no data for it. */
    static int ago(JSONObject report, Backend.Request request) throws Exception {
        try {
            int month = Integer.parseInt(request.get("month"));
            int ago = current - (Integer.parseInt(request.get("year")) * 12 + month - 1);
            return month >= 1 && month <= 12 && ago >= 0
                    && ago < report.getJSONArray("products").getJSONObject(0).getJSONArray("pencapaian").length() ? ago : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String percent(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** Each product's target, achievement and realisation, and the month's additions and reductions. */
    static JSONObject realisasi(Backend.Request request) throws Exception {
        JSONObject report = Backend.find(reports, "npp", request.get("npp"));
        int ago = report == null ? -1 : ago(report, request);
        if (ago < 0) {
            return Backend.fail("Data realisasi " + request.get("month") + "/" + request.get("year") + " tidak tersedia");
        }
        JSONArray products = report.getJSONArray("products"), list = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            long target = product.getLong("target"), achieved = product.getJSONArray("pencapaian").getLong(ago);
            list.put(new JSONObject().put("urut", String.valueOf(i + 1)).put("product_name", product.getString("product_name"))
                    .put("target", String.valueOf(target)).put("pencapaian", String.valueOf(achieved))
                    .put("realisasi", percent(achieved * 100.0 / target)));
        }
        // Additions are the customers whose movements sum above zero, reductions those below.
        JSONArray[] lists = {new JSONArray(), new JSONArray(), new JSONArray(), new JSONArray()};
        JSONArray movements = report.getJSONArray("movements");
        for (int i = 0; i < movements.length(); i++) {
            JSONObject movement = movements.getJSONObject(i);
            long sum = movement.getLong("giro") + movement.getLong("tabungan") + movement.getLong("deposito");
            if (movement.getInt("ago") == ago && sum != 0) {
                JSONArray rows = lists[(sum > 0 ? 0 : 2) + (movement.getBoolean("perorangan") ? 0 : 1)];
                rows.put(new JSONObject().put("urut", String.valueOf(rows.length() + 1)).put("name", movement.getString("name"))
                        .put("giro", String.valueOf(movement.getLong("giro"))).put("tabungan", String.valueOf(movement.getLong("tabungan")))
                        .put("deposito", String.valueOf(movement.getLong("deposito"))));
            }
        }
        return Backend.ok().put("list_realisasi", list).put("list_tambahan_perorangan", lists[0])
                .put("list_tambahan_nonperorangan", lists[1]).put("list_kurang_perorangan", lists[2])
                .put("list_kurang_nonperorangan", lists[3]);
    }

    /**
     * Each product as a KPI: the month's realisation, the year's so far (January to that month), the
     * month's weighted by its cap and weight, and the year's so weighted as incentive; and their totals.
     */
    static JSONObject performance(Backend.Request request) throws Exception {
        JSONObject report = Backend.find(reports, "npp", request.get("npp"));
        int ago = report == null ? -1 : ago(report, request);
        if (ago < 0) {
            return Backend.fail("Data performance " + request.get("month") + "/" + request.get("year") + " tidak tersedia");
        }
        int months = Integer.parseInt(request.get("month"));
        JSONArray products = report.getJSONArray("products"), list = new JSONArray();
        double totalKpi = 0, totalIncentive = 0;
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            JSONArray achieved = product.getJSONArray("pencapaian");
            long target = product.getLong("target"), year = 0;
            for (int month = ago; month < ago + months && month < achieved.length(); month++) {
                year += achieved.getLong(month);
            }
            double realisation = achieved.getLong(ago) * 100.0 / target, yearRealisation = year * 100.0 / (target * months);
            double weighted = Math.min(realisation, product.getInt("cap")) * product.getInt("bobot") / 100;
            double incentive = Math.min(yearRealisation, product.getInt("cap")) * product.getInt("bobot") / 100;
            totalKpi += weighted;
            totalIncentive += incentive;
            list.put(new JSONObject().put("urut", String.valueOf(i + 1)).put("bobot_name", product.getString("product_name"))
                    .put("cap", product.getString("cap")).put("bobot", product.getString("bobot"))
                    .put("realisasi", percent(realisation)).put("realisasi_th", percent(yearRealisation))
                    .put("realisasi_terbobot", percent(weighted)).put("realisasi_insentif", percent(incentive)));
        }
        return Backend.ok().put("list_performance", list).put("total_performance",
                new JSONArray().put(new JSONObject().put("total_kpi", percent(totalKpi)).put("total_insentif", percent(totalIncentive))));
    }

    /**
     * One page of the managed customers of the type sent holding the product sent (1 giro, 2 tabungan,
     * 3 deposito), with their delta over the period (0 yesterday, 1 last month), the count and the
     * summed delta. Answers both callers: the filter reads status and total, the next pages rc and
     * total_rows.
     */
    static JSONObject kelolaan(Backend.Request request) throws Exception {
        JSONObject report = Backend.find(reports, "npp", request.get("npp"));
        String m = request.get("m"), tipe = request.get("tipe"), product = request.get("product");
        if (!m.matches("[01]") || !tipe.matches("[01]") || !product.matches("[123]")) {
            return Backend.fail("Periode, tipe atau produk tidak valid");
        }
        Calendar day = Calendar.getInstance();
        day.add(m.equals("0") ? Calendar.DAY_OF_MONTH : Calendar.MONTH, -1);
        if (m.equals("1")) {
            day.set(Calendar.DAY_OF_MONTH, day.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        String date = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH).format(day.getTime()).toUpperCase(Locale.ENGLISH);
        JSONArray rows = new JSONArray();
        long sum = 0;
        JSONArray customers = report == null ? new JSONArray() : report.getJSONArray("kelolaan");
        for (int i = 0; i < customers.length(); i++) {
            JSONObject customer = customers.getJSONObject(i);
            JSONArray delta = customer.optJSONArray(PRODUCTS[Integer.parseInt(product) - 1]);
            if (customer.getString("tipe").equals(tipe) && delta != null) {
                long value = delta.getLong(Integer.parseInt(m));
                sum += value;
                rows.put(new JSONObject().put("urut", String.valueOf(rows.length() + 1)).put("as_of_date", date)
                        .put("cif_key", customer.getString("cif_key")).put("branch", customer.getString("branch"))
                        .put("cust_name", customer.getString("cust_name"))
                        .put("keterangan_nasabah", customer.getString("keterangan_nasabah")).put("delta_product", String.valueOf(value)));
            }
        }
        if (rows.length() == 0) {
            return Backend.fail("Data kelolaan tidak ditemukan");
        }
        String total = String.valueOf(rows.length());
        return Backend.ok().put("total", total).put("total_rows", total).put("sum_delta", String.valueOf(sum))
                .put("list_kelolaan", Backend.page(rows, request.page("page"), PAGE_SIZE));
    }
}
