// Part of the backend stand-in (see Backend): the sales users' agendas, by date, with their comments.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class Agendas {

    static JSONArray agendas;

    /** Seeds the agendas, their "day" offsets from today turned into d-MON-yyyy dates. */
    static void register() throws Exception {
        agendas = Backend.load("agendas.json").getJSONArray("agendas");
        for (int i = 0; i < agendas.length(); i++) {
            JSONObject agenda = agendas.getJSONObject(i);
            agenda.put("tanggal", date((Integer) agenda.remove("day")));
            JSONArray comments = agenda.getJSONArray("comments");
            for (int j = 0; j < comments.length(); j++) {
                comments.getJSONObject(j).put("tanggal", date((Integer) comments.getJSONObject(j).remove("day")));
            }
        }
        Backend.scripts.put("getagendalist.php", Agendas::list);
        Backend.scripts.put("getagendadetail.php", Agendas::detail);
        Backend.scripts.put("saveagenda.php", Agendas::save);
        Backend.scripts.put("updateagenda.php", Agendas::update);
    }

    /** Today plus the offset in days, as the app writes dates: day-MON-year, no zero padding. */
    static String date(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH).format(day.getTime()).toUpperCase(Locale.ENGLISH);
    }

    /** The user's agendas on the date sent, numbered in order of time. */
    static JSONObject list(Backend.Request request) throws Exception {
        List<JSONObject> day = new ArrayList<>();
        for (int i = 0; i < agendas.length(); i++) {
            JSONObject agenda = agendas.getJSONObject(i);
            if (agenda.getString("npp").equals(request.get("npp")) && agenda.getString("tanggal").equals(request.get("tanggal"))) {
                day.add(agenda);
            }
        }
        day.sort(Comparator.comparing(agenda -> agenda.optString("waktu")));
        JSONArray rows = new JSONArray();
        for (JSONObject agenda : day) {
            rows.put(new JSONObject().put("urut", String.valueOf(rows.length() + 1)).put("id", agenda.get("id"))
                    .put("cust_name", agenda.get("cust_name")).put("waktu", agenda.get("waktu")).put("realisasi", agenda.get("realisasi")));
        }
        return Backend.ok().put("agenda_list", rows);
    }

    /** The agenda as one detail row, and its comments. */
    static JSONObject detail(Backend.Request request) throws Exception {
        JSONObject agenda = Backend.find(agendas, "id", request.get("id"));
        if (agenda == null) {
            return Backend.fail("Agenda tidak ditemukan");
        }
        JSONObject row = new JSONObject();
        for (String key : new String[]{"id", "cif_key", "cust_name", "tanggal", "waktu", "keterangan", "realisasi"}) {
            row.put(key, agenda.get(key));
        }
        return Backend.ok().put("agenda_detail", new JSONArray().put(row)).put("agenda_comment", agenda.getJSONArray("comments"));
    }

    /** A new agenda of the user for today, at the time now; one a customer a day. */
    static JSONObject save(Backend.Request request) throws Exception {
        String cif = request.get("cif"), today = date(0);
        if (cif.isEmpty() || request.get("cust_name").isEmpty() || request.get("keterangan").isEmpty()
                || !request.get("realisasi").matches("[YN]") || Users.find(request.get("npp")) == null) {
            return Backend.fail("Data agenda tidak lengkap");
        }
        int last = 0;
        for (int i = 0; i < agendas.length(); i++) {
            JSONObject agenda = agendas.getJSONObject(i);
            if (agenda.getString("npp").equals(request.get("npp")) && agenda.getString("tanggal").equals(today)
                    && agenda.getString("cif_key").equals(cif)) {
                return Backend.fail("Nasabah sudah ada di agenda hari ini");
            }
            last = Math.max(last, Integer.parseInt(agenda.getString("id")));
        }
        agendas.put(new JSONObject().put("id", String.valueOf(last + 1)).put("npp", request.get("npp")).put("tanggal", today)
                .put("waktu", new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(Calendar.getInstance().getTime()))
                .put("cif_key", cif).put("cust_name", request.get("cust_name")).put("keterangan", request.get("keterangan"))
                .put("realisasi", request.get("realisasi")).put("comments", new JSONArray()));
        return Backend.ok().put("msg", "Agenda berhasil disimpan");
    }

    /** New remarks and realisation for the agenda. */
    static JSONObject update(Backend.Request request) throws Exception {
        JSONObject agenda = Backend.find(agendas, "id", request.get("id"));
        if (agenda == null) {
            return Backend.fail("Agenda tidak ditemukan");
        }
        if (request.get("keterangan").isEmpty() || !request.get("realisasi").matches("[YN]")) {
            return Backend.fail("Data agenda tidak lengkap");
        }
        agenda.put("keterangan", request.get("keterangan")).put("realisasi", request.get("realisasi"));
        return Backend.ok().put("msg", "Agenda berhasil diubah");
    }
}
