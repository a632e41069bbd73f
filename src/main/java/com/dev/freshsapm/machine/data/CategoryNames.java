/*
 * Public static strings naming categories; code compares against these values. The fields are not
 * final, so an assignment anywhere changes the value for every reader in the process.
 */
package com.dev.freshsapm.machine.data;

public class CategoryNames {
	/**
	 * Holds the same text as categoryKelolaanUpper, so a comparison against either field matches
	 * the same input.
	 */
	public static String categoryKelolaan = "KELOLAAN";
	public static String categoryProspek = "PROSPEK";
	/**
	 * Mixed case, unlike categoryRealisasiUpper, so a case-sensitive equals tells the two apart.
	 */
	public static String categoryRealisasi = "Realisasi";
	public static String categoryTambahan = "Tambahan";
	public static String categoryPengurang = "Pengurang";
	public static String categoryRealisasiUpper = "REALISASI";
	public static String categoryPerformance = "PERFORMANCE";
	public static String categoryKelolaanUpper = "KELOLAAN";
	public static String categoryAgenda = "AGENDA";
	public static String categoryStaging = "STAGING";
	public static String categoryPribadi = "PRIBADI";
	public static String categoryPekerjaan = "PEKERJAAN";
	public static String categoryPortfolio = "PORTOFOLIO";
	public static String categoryPhr = "PHR";
	public static String categoryDetail = "DETAIL";
	public static String categoryComment = "COMMENT";
	public static String categoryTop10Up = "TOP 10 UP";
	public static String categoryTop10Down = "TOP 10 DOWN";
	public static String categoryBirthday = "BIRTHDAY";
	public static String categoryDetailStaging = "DETAIL STAGING";
}
