/*
 * Holds shared string constants of four kinds: lower-case keys, upper-case column-style names,
 * display labels with spaces and capitals, and fixed values compared against data. Many fields
 * come in pairs, an upper-case form and a lower-case key with the same spelling, so code must use
 * the form that matches the data it reads. Nothing here is final, so an assignment anywhere
 * changes the value for every reader in the process. PreferenceStore uses several of these values
 * as its SharedPreferences keys, so editing a value changes where stored data is looked up and
 * leaves data saved under the old text unread.
 */
package com.dev.freshsapm.machine.data;

public class KeyConstants {
	/**
	 * Written without an underscore, unlike snake_case keys such as cust_id; a lookup must use
	 * this exact text.
	 */
	public static String keyActId = "actid";
	
	/**
	 * Upper- and lower-case forms of one field name; a case-sensitive map or JSON lookup finds
	 * only the form that was used when the data was written.
	 */
	public static String addressUpper = "ADDRESS";
	public static String keyAddress = "address";
	
	/**
	 * Labels hold display text and keys hold the lower-case stored name; a label passed where a
	 * key is expected finds nothing.
	 */
	public static String labelAgama = "Agama";
	public static String keyAgama = "agama";
	
	public static String ageUpper = "AGE";
	
	public static String keyAgendaComment = "agenda_comment";
	public static String keyAgendaDetail = "agenda_detail";
	public static String keyAgendaList = "agenda_list";
	
	/**
	 * This label contains spaces and parentheses, so it is display text only and never matches a
	 * lower-case key.
	 */
	public static String labelAlamatIdKtp = "Alamat ID(KTP)";
	
	public static String labelAlamatEmail = "Alamat Email";
	
	public static String labelAlamatKantor = "Alamat Kantor";
	public static String keyAlamatKantor = "alamat_kantor";
	
	public static String labelAlamatTerkini = "Alamat Terkini";
	public static String keyAlamat = "alamat";
	
	/**
	 * Holds only the key name; no value for it is kept in this class.
	 */
	public static String keyApiKey = "api_key";
	
	public static String keyAsOfDate = "as_of_date";
	
	public static String avgBookBal = "AVG_BOOK_BAL";
	
	public static String labelBecExpiredDate = "BEC Expired Date";
	
	public static String labelBiayaHidupBulan = "Biaya Hidup / Bulan";
	public static String keyBiayaHidupId = "biaya_hidup_id";
	
	public static String bankCitizenCountryCd = "BNI_CITIZEN_COUNTRY_CD";
	
	public static String bankCommitmentBalIdr = "BNI_COMMITMENT_BAL_IDR";
	
	public static String bankEducationCd = "BNI_EDUCATION_CD";
	
	/**
	 * Numbered product codes 1 to 4 each have an upper-case and a lower-case form, so code
	 * handling all of them must list eight names.
	 */
	public static String bankProductCd1 = "BNI_PRODUCT_CD_1";
	public static String keyBankProductCd1 = "bni_product_cd_1";
	
	public static String bankProductCd2 = "BNI_PRODUCT_CD_2";
	public static String keyBankProductCd2 = "bni_product_cd_2";
	
	public static String bankProductCd3 = "BNI_PRODUCT_CD_3";
	public static String keyBankProductCd3 = "bni_product_cd_3";
	
	public static String bankProductCd4 = "BNI_PRODUCT_CD_4";
	public static String keyBankProductCd4 = "bni_product_cd_4";
	
	/**
	 * Same pairing as the product codes: the upper-case value and the lower-case key differ only
	 * in letter case.
	 */
	public static String bankSalesId = "BNI_SALES_ID";
	public static String keyBankSalesId = "bni_sales_id";
	
	public static String keyBobot = "bobot";
	
	public static String keyBobotName = "bobot_name";
	
	public static String keyBranch = "branch";
	
	/**
	 * Column-style name; the lower-case key for the same idea is branch, not branch_code.
	 */
	public static String branchCode = "BRANCH_CODE";
	
	public static String keyBranchName = "branch_name";
	
	public static String branchName = "BRANCH_NAME";
	
	public static String keyBulan = "bulan";
	
	public static String keyCap = "cap";
	
	public static String childrenUpper = "CHILDREN";
	
	public static String childrenLower = "children";
	
	/**
	 * cif and cif_key are distinct keys, each also with an upper-case form, so a lookup of one
	 * never returns the value stored under the other.
	 */
	public static String keyCif = "cif";
	
	public static String cifUpper = "CIF";
	
	public static String keyCifKey = "cif_key";
	
	public static String cifKeyUpper = "CIF_KEY";
	
	public static String companyName = "COMPANY_NAME";
	
	public static String keyCompanyName = "company_name";
	
	public static String keyContactSekretaris = "contact_sekretaris";
	
	public static String costOfLiving = "COST_OF_LIVING";
	/**
	 * Lower-case twin of COST_OF_LIVING; use this form when reading lower-case keyed data.
	 */
	public static String keyCostOfLiving = "cost_of_living";
	
	public static String curBookBalIdr = "CUR_BOOK_BAL_IDR";
	
	public static String keyCust = "cust";
	
	public static String keyCustId = "cust_id";
	
	public static String keyCustomerData = "customer_data";
	
	public static String keyCustomerList = "customer_list";
	
	public static String keyCustName = "cust_name";
	
	public static String custNameUpper = "CUST_NAME";
	
	public static String keyDash = "dash";
	
	public static String keyDataPekerjaan = "data_pekerjaan";
	
	public static String keyDataPortfolio = "data_portfolio";
	
	public static String keyDataPribadi = "data_pribadi";
	
	public static String keyDataProspect = "data_prospect";
	
	/**
	 * Date of birth has both upper- and lower-case forms here, and tanggal_lahir further down is a
	 * separate key with its own text.
	 */
	public static String dateOfBirth = "DATE_OF_BIRTH";
	public static String keyDateOfBirth = "date_of_birth";
	
	/**
	 * Each Pilih value is display text; code comparing a chosen entry against one of these must
	 * use the exact wording, including capitals and spaces.
	 */
	public static String labelPilihRangeBiaya = "Pilih Range Biaya";
	
	public static String labelPilihHobby = "Pilih Hobby";
	
	public static String labelPilihJabatan = "Pilih Jabatan";
	
	public static String labelPilihJenisKelamin = "Pilih Jenis Kelamin";
	
	public static String labelPilihKeterangan = "Pilih Keterangan";
	
	public static String labelPilihOrganisasi = "Pilih Organisasi";
	
	public static String labelPilihPendidikan = "Pilih Pendidikan";
	
	public static String labelPilihPekerjaan = "Pilih Pekerjaan";
	
	public static String labelPilihStatusPerkawinan = "Pilih Status Perkawinan";
	
	public static String labelPilihProduk = "Pilih Produk";

	public static String keyDeltaProduct = "delta_product";
	
	public static String keyDeltaSaldo = "delta_saldo";
	
	public static String keyDeposito = "deposito";
	
	public static String keyDetailComment = "detail_comment";
	
	public static String keyDetailStaging = "detail_staging";
	
	/**
	 * Full-word values, distinct from the one-letter values valueS, valueM and valueD; an equals
	 * between a word and a letter is always false.
	 */
	public static String valueDivorce = "Divorce";
	
	public static String keyDurasi = "durasi";
	
	public static String educationUpper = "EDUCATION";
	public static String keyEducation = "education";
	
	public static String keyEmail = "email";

	/**
	 * Full sentence of display text rather than a key.
	 */
	public static String messageNamaHarusDiisi = "Nama harus diisi";
	
	public static String keyFilename = "filename";

	public static String keyFrom = "from";
	
	/**
	 * valueMale and valueM below both hold M, so a test against either field gives the same
	 * result.
	 */
	public static String valueMale = "M";
	public static String valueFemale = "F";

	public static String keyGiro = "giro";
	
	public static String keyHandphone = "handphone";

	public static String keyHasilCallId = "hasil_call_id";
	
	public static String labelHobby = "Hobby";
	
	public static String keyHobby = "hobby";
	
	public static String hobbyUpper = "HOBBY";
	
	public static String keyHobbyId = "hobby_id";
	
	public static String keyId = "id";
	
	/**
	 * Upper-case twin of id; both hold the same two letters in different case.
	 */
	public static String idUpper = "ID";
	
	public static String keyImage = "image";
	
	public static String keyImei = "imei";
	
	public static String imgProfile = "IMG_PROFILE";
	
	public static String importantUpper = "IMPORTANT";
	
	public static String keyImportant = "important";

	public static String isProspect = "IS_PROSPECT";
	
	public static String keyItemProduk = "item_produk";
	
	public static String labelJabatan = "Jabatan";
	public static String keyJabatanId = "jabatan_id";
	
	public static String labelJangkaWaktuPerencanaan = "Jangka Waktu Perencanaan";
	
	public static String labelJenisKelamin = "Jenis Kelamin";
	
	public static String keyKategori = "kategori";
	
	public static String keyKeterangan = "keterangan";
	
	public static String keyKeteranganNasabah = "keterangan_nasabah";
	
	public static String kinsmanUpper = "KINSMAN";
	public static String keyKinsman = "kinsman";
	
	public static String keyKomentar = "komentar";

	/**
	 * Empty string, not null: isEmpty is true for it while a null check is false.
	 */
	public static String emptyString = "";
	
	public static String valueKp = "Kp";

	public static String lastActivityDate = "LAST_ACTIVITY_DATE";
	
	public static String lastActivityKey = "LAST_ACTIVITY_KEY";
	
	/**
	 * lat and lng are separate keys, so a position is written and read as two values.
	 */
	public static String keyLat = "lat";
	
	public static String keyLeadsId = "leads_id";
	
	public static String keyLastStaging = "last_staging";
	
	public static String keyLng = "lng";
	
	/**
	 * PreferenceStore stores list_up and list_down in its dashboard file, list_kelolaan in its
	 * kelolaan file, list_performance in its performance file, and list_realisasi with the four
	 * tambahan and kurang keys in its json file.
	 */
	public static String keyListBday = "list_bday";
	public static String keyListDown = "list_down";
	public static String keyListKelolaan = "list_kelolaan";
	public static String keyListKurangNonperorangan = "list_kurang_nonperorangan";
	public static String keyListKurangPerorangan = "list_kurang_perorangan";
	public static String keyListPerformance = "list_performance";
	public static String keyListRealisasi = "list_realisasi";
	public static String keyListTambahanNonperorangan = "list_tambahan_nonperorangan";
	public static String keyListTambahanPerorangan = "list_tambahan_perorangan";
	public static String keyListUp = "list_up";

	/**
	 * Same text as the literal key m that PreferenceStore writes and reads for kelolaan data; that
	 * class uses the literal, so changing this field does not move that stored key.
	 */
	public static String keyM = "m";
	
	public static String macroUpper = "MACRO";
	
	public static String labelMacroSegment = "Macro Segment";
	
	public static String valueMarried = "Married";
	
	public static String maritalCd = "MARITAL_CD";
	
	public static String keyMaritalCd = "marital_cd";
	
	/**
	 * One-letter values; valueM repeats the value of valueMale, so the two are interchangeable in
	 * comparisons.
	 */
	public static String valueS = "S";
	public static String valueM = "M";
	public static String valueD = "D";


	
	public static String microUpper = "MICRO";
	
	public static String labelMicroSegment = "Micro Segment";

	public static String keyMonth = "month";

	public static String keyMsg = "msg";

	/**
	 * nama is also a login key in PreferenceStore, read back through getLogin.
	 */
	public static String keyNama = "nama";
	public static String namaUpper = "NAMA";
	
	public static String labelNamaNasabah = "Nama Nasabah";
	
	public static String labelNamaPerusahaan = "Nama Perusahaan";
	public static String keyNamaPerusahaan = "nama_perusahaan";
	
	public static String keyNamaProduk = "nama_produk";

	public static String keyName = "name";
	
	public static String neededProduct = "NEEDED_PRODUCT";
	public static String keyNeededProduct = "needed_product";
	
	public static String keyNoAplikasi = "noaplikasi";
	
	public static String keyNocif = "nocif";
	
	public static String keyNominal = "nominal";
	
	public static String labelNoHandphone = "No Handphone";
	
	public static String labelNoTelpRumah = "No Telp Rumah";
	
	/**
	 * npp is a login key in PreferenceStore; changing its text makes getLogin return null for
	 * values saved under the old text.
	 */
	public static String keyNpp = "npp"; 
	public static String nppUpper = "NPP";
	
	/**
	 * The four-letter text null, not a null reference; String.valueOf on a null object yields this
	 * same text, so an equals against it catches values that were turned into text from null.
	 */
	public static String nullLiteral = "null";
	
	public static String occupationUpper = "OCCUPATION";
	public static String keyOccupation = "occupation";
	
	/**
	 * The value includes the parentheses, so it matches only text that carries them too.
	 */
	public static String callbackOnClosed = "onClosed()";
	
	public static String callbackOnOpened = "onOpened()";
	
	public static String organisationUpper = "ORGANISATION";
	public static String keyOrganisation = "organisation";
	
	public static String otherDescription = "OTHER_DESCRIPTION";
	public static String keyOtherDescription = "other_description";
	
	public static String otherProductCd1 = "OTHER_PRODUCT_CD_1";
	public static String keyOtherProductCd1 = "other_product_cd_1";
	
	public static String otherProductCd2 = "OTHER_PRODUCT_CD_2";
	public static String keyOtherProductCd2 = "other_product_cd_2";
	
	public static String keyPage = "page";
	
	public static String keyParam = "param";

	/**
	 * Key name only; no password value is held in this class.
	 */
	public static String keyPassword = "password";
	
	public static String labelPekerjaan = "Pekerjaan";

	public static String keyPekerjaan = "pekerjaan";
	public static String keyPekerjaanId = "pekerjaan_id";
	
	public static String keyPencapaian = "pencapaian";

	public static String labelPendidikanTerakhir = "Pendidikan Terakhir";

	public static String keyPendidikanTerkini = "pendidikan_terkini";
	
	public static String labelPenghasilanPribadi = "Penghasilan Pribadi";

	public static String keyPenghasilan = "penghasilan";
	
	public static String personalTrait = "PERSONAL_TRAIT";
	public static String keyPersonalTrait = "personal_trait";
	
	public static String keyPesan = "pesan";
	
	public static String phone1 = "PHONE_1";
	public static String keyPhone1 = "phone_1";
	
	public static String phone2 = "PHONE_2";
	public static String keyPhone2 = "phone_2";
	
	public static String placeOfBirth = "PLACE_OF_BIRTH";
	public static String keyPlaceOfBirth = "place_of_birth";
	
	public static String labelPosisiTabungan = "Posisi Tabungan";

	/**
	 * Pria and Wanita are display words, while valueMale and valueFemale hold M and F; any mapping
	 * between the two sets happens outside this class.
	 */
	public static String valuePria = "Pria";
	
	public static String valuePrd = "Prd";
	
	public static String keyProduct = "product";
	
	public static String keyProductName = "product_name";
	
	public static String prodRec = "PROD_REC";

	public static String labelProfilResikoInvestasi = "Profil Resiko Investasi di Bank Mitra";

	public static String keyProspectList = "prospect_list";
	
	public static String keyProspek = "prospek";

	public static String keyRc = "rc";
	
	public static String keyRealisasi = "realisasi";
	public static String keyRealisasiInsentif = "realisasi_insentif";
	public static String keyRealisasiTerbobot = "realisasi_terbobot";
	public static String keyRealisasiTh = "realisasi_th";
	
	public static String refferalLeadsId = "REFFERAL_LEADS_ID";
	
	public static String labelRelation = "Relation";
	
	public static String keyRelationId = "relation_id";

	public static String labelRencanaKeuangan = "Rencana Keuangan";
	
	public static String keyRole = "role";
	public static String roleUpper = "ROLE";
	
	public static String keySalesId = "sales_id";
	
	/**
	 * The only camelCase key here; PreferenceStore writes it in its status file, so stored data
	 * uses exactly this spelling.
	 */
	public static String keySalesStatus = "salesStatus";
	
	/**
	 * Upper-case, yet PreferenceStore uses it as a login key, so the login file holds SALES_TYPE
	 * next to the lower-case keys npp, nama and branch.
	 */
	public static String salesType = "SALES_TYPE";
	
	public static String salesStatusUpper = "SALES_STATUS";
	
	/**
	 * The digit one as text; compare with equals against strings, not against the integer 1.
	 */
	public static String valueOne = "1";
	
	public static String secretaryUpper = "SECRETARY";
	
	public static String keySecretary = "secretary";
	
	public static String labelSekretaris = "Sekretaris";
	
	public static String sexCd = "SEX_CD";
	
	public static String keySexCd = "sex_cd";
	
	public static String valueSingle = "Single";

	public static String slidingDrawerFragment = "SlidingDrawerFragment";

	public static String keySourceData = "source_data";
	
	public static String keySourceId = "source_id";

	public static String sourceLeads = "SOURCE_LEADS";
	
	public static String keyStagingId = "staging_id";
	
	public static String keyStagingList = "staging_list";
	
	public static String keyStagingName = "staging_name";
	
	public static String keyStagingUpdate = "staging_update";
	
	public static String labelStatusPerkawinan = "Status Perkawinan";
	
	public static String keyStatusPerkawinan = "status_perkawinan";

	public static String keyStatus = "status";
	
	public static String keyTabungan = "tabungan";

	public static String labelTambahAgenda = "Tambah Agenda";
	
	public static String labelTambahProspek = "Tambah Prospek";

	public static String labelTambahStaging = "Tambah Staging";
	
	public static String labelTanggalLahir = "Tanggal Lahir";

	public static String keyTanggal = "tanggal"; 
	
	public static String keyTanggalLahir = "tanggal_lahir";

	public static String keyTarget = "target";
	
	public static String labelNoTelpKantor = "No Telp Kantor";
	
	public static String keyTelpKantor = "telp_kantor";
	
	public static String keyTelpNo = "telp_no";
	
	public static String keyTelpRumah = "telp_rumah";
	
	public static String labelTempatLahir = "Tempat Lahir";
	
	public static String keyTempatLahir = "tempat_lahir";

	public static String keyTgl = "tgl";
	
	/**
	 * tipe and type below are two different keys with different text, so data written under one is
	 * not found under the other.
	 */
	public static String keyTipe = "tipe";
	
	public static String keyTotal = "total";
	
	public static String labelTotalAum = "Total AUM dengan Bank Mitra";
	
	public static String keyTotalInsentif = "total_insentif";
	public static String keyTotalKpi = "total_kpi";

	public static String labelTotalLoan = "Total Loan";

	public static String keyTotalPerformance = "total_performance";
	
	/**
	 * PreferenceStore stores the value under total_rows exactly as the caller passes it; no number
	 * check takes place.
	 */
	public static String keyTotalRows = "total_rows";

	public static String keyType = "type";

	public static String keyUrut = "urut";
	
	public static String keyUserDefine = "user_define";
	
	/**
	 * userid has no underscore, unlike user_define just above.
	 */
	public static String keyUserId = "userid";

	public static String keyUsia = "usia";
	
	public static String labelUsia = "Usia";
	
	public static String vacationUpper = "VACATION";
	
	public static String keyVacation = "vacation";

	public static String keyWaktu = "waktu";

	public static String valueWanita = "Wanita";

	public static String keyYear = "year";
		
}
