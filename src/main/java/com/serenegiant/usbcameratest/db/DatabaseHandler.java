/*
 * Keeps the app's measurement data in one SQLite database of ten tables and turns rows into
 * DataScope, DataCal, DataSamp, DataCalRes, DataMult, DataPls and the saved-result objects, and
 * back again. Rows in most tables carry a text reference column. The filtered getters, the
 * counters and the is* checks select rows by matching that column against the string the caller
 * passes. Every add and delete method opens the database, runs one statement and closes it. The
 * readers fill objects by column position from SELECT results, so their indexes depend on the
 * column order fixed in onCreate. Raising DATABASE_VERSION makes the helper call onUpgrade, which
 * drops all tables and rebuilds the empty schema.
 */
package com.serenegiant.usbcameratest.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * As a SQLiteOpenHelper subclass, this class has its onCreate run by the helper the first time the
 * file is opened, and its onUpgrade run when the version stored in the file is lower than
 * DATABASE_VERSION; neither is called directly by the rest of this class except onUpgrade calling
 * onCreate.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	
	// Database Version
    private static final int DATABASE_VERSION = 2;
 
    // Database Name
    private static final String DATABASE_NAME = "PhotoMetrix.DB";
 
    // Table name
    private static final String TABLE_SCOPE = "tbDataScope";
    /**
     * There are ten table names in all, and each one is created in onCreate and dropped in
     * onUpgrade, so a new table constant has to be added to both places or it will survive
     * upgrades or never exist.
     */
    private static final String TABLE_CAL = "tbDataCal";
    private static final String TABLE_PLS = "tbDataPls";
    private static final String TABLE_SAMP = "tbDataSamp";
    private static final String TABLE_RESULT = "tbDataCalRes";
    private static final String TABLE_MULTIVAR = "tbDataMult";
    private static final String TABLE_SAVMULT = "tbDataSavMult";
    private static final String TABLE_SAVUNIV = "tbDataSavUniv";
    /**
     * These strings are used verbatim as SQL identifiers; changing one leaves existing installs
     * with a table under the old name, which the DROP statements in onUpgrade, built from the
     * constants, would no longer reach.
     */
    private static final String TABLE_SAVPLSCAL = "tdDataSavPlsCal";
    private static final String TABLE_SAVPLSAMP = "tdDataSavPlsSamp";
 
    // tbDataScope Table Columns names
    private static final String KEY_ID_SC = "dtIdScope";
    /**
     * Scope columns are listed in the order onCreate declares them; getScope and the getAllScopes
     * overloads read them back purely by position, with the id at index 0 and these at indexes 1
     * to 8.
     */
    private static final String KEY_LOC_SC = "dtLocal";
    private static final String KEY_DATE_SC = "dtDate";
    private static final String KEY_SIZE_SC = "dtSize";
    private static final String KEY_PTOS_SC = "dtPtos";
    /**
     * The univar, cal, pls and vector columns hold flag text that the filtered getAllScopes
     * overloads compare with the text form of a Boolean, so they only match when stored as 'true'
     * or 'false' exactly.
     */
    private static final String KEY_UNIVAR_SC = "dtUnivar";
    private static final String KEY_CAL_SC = "dtCal";
    private static final String KEY_PLS_SC = "dtPls";
    private static final String KEY_VECTOR_SC = "dtVector";
    
    //tbDataCal Table Columns names
    private static final String KEY_ID_CAL = "dtIdCal";
    /**
     * This reference column is what getAllCals(idRef), getCountCals, getEditCals, editCal and
     * getPointsCal match against; the same column name is reused in several tables, which is
     * harmless because every query names its table.
     */
    private static final String KEY_REF_CAL = "dtIdScopeRef";
    private static final String KEY_IDX_CAL = "dtIndex";
    private static final String KEY_CONC_CAL = "dtConc";
    private static final String KEY_R_CAL = "dtRhCal";
    private static final String KEY_G_CAL = "dtGhCal";
    private static final String KEY_B_CAL = "dtBhCal";
    /**
     * The enable flag is stored as text; getPointsCal counts only rows where it is exactly 'true',
     * while getCountCals ignores it.
     */
    private static final String KEY_ENBL_CAL = "dtEblCal";
    
    //tbDataSamp Table Columns names
    private static final String KEY_ID_SP = "dtIdSamp";
    /**
     * In tbDataSamp the name column comes before the reference column, unlike the cal, mult and
     * pls tables, so the full-row readers take the name from index 1 and the reference from index
     * 2.
     */
    private static final String KEY_NAME_SP = "dtSampName";
    private static final String KEY_REF_SP = "dtIdScopeRef";
    private static final String KEY_R_SP = "dtRhSamp";
    private static final String KEY_G_SP = "dtGhSamp";
    private static final String KEY_B_SP = "dtBhSamp";
    private static final String KEY_ENBL_SP = "dtEblSamp";
    
    //tbDataCalRes Table Columns names
    private static final String KEY_ID_RES = "dtIdCalRes";
    /**
     * Result rows are filtered by this scope reference in getCalRes, getAllCalRes and
     * getCountCalRes, and by it together with the channel column in editCalRes.
     */
    private static final String KEY_REF_SC_RES = "dtIdScopeRef";
    private static final String KEY_REF_SP_RES = "dtSampRef";
    private static final String KEY_CONC_RES = "dtConc";
    /**
     * The channel text is half of the key editCalRes uses to pick rows, so two results that share
     * a scope reference but differ in channel are updated separately.
     */
    private static final String KEY_CH_RES = "dtChannel";
    private static final String KEY_SLP_RES = "dtSlope";
    private static final String KEY_INT_RES = "dtInterc";
    private static final String KEY_REG_RES = "dtRegr";
    /**
     * The three blank values are written by addCalRes and read back at indexes 8 to 10, but
     * editCalRes never changes them.
     */
    private static final String KEY_BLKR_RES = "dtBlnkR";
    private static final String KEY_BLKG_RES = "dtBlnkG";
    private static final String KEY_BLKB_RES = "dtBlnkB";
    private static final String KEY_ENBL_RES = "dtEblRes";
    
    //tbDataMult Table Columns names
    private static final String KEY_ID_MT = "dtIdMult";
    private static final String KEY_REF_MT = "dtIdScopeRef";
    /**
     * Mult rows keep reference before name, so readers take the reference from index 1 and the
     * name from index 2, in both the full readers and getEditMult.
     */
    private static final String KEY_NAME_MT = "dtNome";
    private static final String KEY_R_MT = "dtRhMult";
    private static final String KEY_G_MT = "dtGhMult";
    private static final String KEY_B_MT = "dtBhMult";
    private static final String KEY_ENBL_MT = "dtEblMult";
    
    //tbDataPls Table Columns names
    private static final String KEY_ID_MP = "dtIdPls";
    /**
     * Pls rows from addPlsCal and addPlsSamp both land in this table, and every pls query that
     * filters rows does so through this reference column.
     */
    private static final String KEY_REF_MP = "dtIdScopeRef";
    private static final String KEY_NAME_MP = "dtNomePls";
    private static final String KEY_CONC_MP = "dtConcPls";
    private static final String KEY_R_MP = "dtRhPls";
    private static final String KEY_G_MP = "dtGhPls";
    private static final String KEY_B_MP = "dtBhPls";
    private static final String KEY_ENBL_MP = "dtEblPls";
    
    
    //tbDataSavMult Table Columns names
    private static final String KEY_ID_SM = "dtIdSavMult";
    /**
     * isSavMultRefScope answers its question by looking for any saved mult row whose value in this
     * column equals the given text.
     */
    private static final String KEY_REF_SM = "dtRefIdScope";
    private static final String KEY_CHANNEL_SM = "dtReaderBin";
    private static final String KEY_LOC_SM = "dtLocal";
    private static final String KEY_DATE_SM = "dtDate";
    private static final String KEY_SIZE_SM = "dtSize";
    private static final String KEY_PTOS_SM = "dtPtos";
    private static final String KEY_AUTO_SM = "dtAuto";
    private static final String KEY_TIP_SM = "dtTip";
    
    //tbDataSavUniv Table Columns names
    private static final String KEY_ID_SU = "dtIdSavUniv";
    private static final String KEY_REF_SC_SU = "dtRefIdScope";
    /**
     * The saved univariate table has two reference columns, and isSavUnivRefScope and
     * isSavUnivRefSamp each test only one of them.
     */
    private static final String KEY_REF_SP_SU = "dtRefIdSamp";
    private static final String KEY_LOC_SU = "dtLocal";
    private static final String KEY_DATE_SU = "dtDate";
    private static final String KEY_SIZE_SU = "dtSize";
    private static final String KEY_PTOS_SU = "dtPtos";
    private static final String KEY_TIP_SU = "dtTip";
    
    //tdDataSavPlsCal Table Columns names
    private static final String KEY_ID_PC = "dtIdSavPlsCal";
    private static final String KEY_REF_SC_PC = "dtRefIdScope";
    /**
     * The channel is stored under the column name dtReaderBin in all three saved tables that have
     * one; the name differs from the constant, so SQL written by hand must use the string.
     */
    private static final String KEY_CHANNEL_PC = "dtReaderBin";
    private static final String KEY_LOC_PC = "dtLocal";
    private static final String KEY_DATE_PC = "dtDate";
    private static final String KEY_SIZE_PC = "dtSize";
    private static final String KEY_PTOS_PC = "dtPtos";
    private static final String KEY_AUTO_PC = "dtAuto";
    private static final String KEY_TIP_PC = "dtTip";
    
    //tdDataSavPlsSamp Table Columns names
    private static final String KEY_ID_PS = "dtIdSavPlsSamp";
    private static final String KEY_REF_CAL_PS = "dtRefCalScope";
    /**
     * isSavPlsSampRef tests only this sample reference column; a row that names the same value in
     * the calibration reference column does not count.
     */
    private static final String KEY_REF_SAMP_PS = "dtRefSampScope";
    private static final String KEY_CHANNEL_PS = "dtReaderBin";
    private static final String KEY_LOC_PS = "dtLocal";
    private static final String KEY_DATE_PS = "dtDate";
    private static final String KEY_SIZE_PS = "dtSize";
    private static final String KEY_PTOS_PS = "dtPtos";
    private static final String KEY_AUTO_PS = "dtAuto";
    private static final String KEY_TIP_PS = "dtTip";

    /**
     * The constructor only records the name and version; the file is opened, and created or
     * upgraded if needed, on the first getWritableDatabase or getReadableDatabase call.
     */
    public DatabaseHandler(Context context)
    {
        // A null cursor factory makes the helper use the standard Cursor, and the version passed
        // here is what the helper compares with the one stored in the file to decide whether
        // onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
	
	// Creating Tables
	 @Override
	    public void onCreate(SQLiteDatabase db) {
	       
		 // All ten CREATE statements are built first and then executed in a fixed order inside one
		 // try block, so the first failing statement stops the rest and reaches the catch below.
		 try {
			 // Every column except the id is TEXT, so numbers, flags and dates are all stored and
			 // read back as strings. The id is an auto-incremented integer that readers fetch with
			 // getString, so row id 7 reaches a DataScope as the string "7".
			 String CREATE_SCOPE_TABLE = "CREATE TABLE " + TABLE_SCOPE + "("
		                +KEY_ID_SC + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + KEY_LOC_SC + " TEXT," + KEY_DATE_SC + " TEXT,"
		                + KEY_SIZE_SC + " TEXT," + KEY_PTOS_SC + " TEXT," + KEY_UNIVAR_SC
		                + " TEXT," + KEY_CAL_SC + " TEXT," + KEY_PLS_SC + " TEXT," + KEY_VECTOR_SC + " TEXT)";
		        
			 // Eight columns are declared here, and getAllCals reads indexes 0 to 7 in exactly
			 // this order: id, reference, index, conc, R, G, B, enable.
			 String CREATE_CAL_TABLE = "CREATE TABLE " + TABLE_CAL + "("
		                +KEY_ID_CAL + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + KEY_REF_CAL + " TEXT," + KEY_IDX_CAL + " TEXT,"
		                + KEY_CONC_CAL + " TEXT," + KEY_R_CAL + " TEXT," + KEY_G_CAL
		                + " TEXT," + KEY_B_CAL + " TEXT," + KEY_ENBL_CAL + " TEXT)";
		        
			 // The name precedes the reference here, which is why the samp readers use a different
			 // index order from the cal, mult and pls readers.
			 String CREATE_SAMP_TABLE = "CREATE TABLE " + TABLE_SAMP + "("
		                + KEY_ID_SP + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + KEY_NAME_SP + " TEXT," + KEY_REF_SP + " TEXT," + KEY_R_SP
		                + " TEXT," + KEY_G_SP + " TEXT," + KEY_B_SP + " TEXT," + KEY_ENBL_SP + " TEXT )";
		        
			 // Twelve columns; getCalRes passes them to the DataCalRes constructor and
			 // getAllCalRes feeds them to setters, both in exactly this order, so inserting a
			 // column in the middle would shift every later index.
			 String CREATE_RESULT_TABLE = "CREATE TABLE " + TABLE_RESULT + "("
		                + KEY_ID_RES + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + KEY_REF_SC_RES + " TEXT," + KEY_REF_SP_RES + " TEXT,"
		                + KEY_CONC_RES + " TEXT," + KEY_CH_RES + " TEXT," + KEY_SLP_RES
		                + " TEXT," + KEY_INT_RES + " TEXT," + KEY_REG_RES + " TEXT,"+ KEY_BLKR_RES + " TEXT," 
		                + KEY_BLKG_RES + " TEXT," + KEY_BLKB_RES + " TEXT," + KEY_ENBL_RES + " TEXT )";
		        
			 // Seven columns: id, reference, name, R, G, B and enable, matching the projection and
			 // constructor order in getMult.
			 String CREATE_MULTIVAR_TABLE = "CREATE TABLE " + TABLE_MULTIVAR + "("
		                +KEY_ID_MT + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + KEY_REF_MT + " TEXT," + KEY_NAME_MT + " TEXT,"
		                + KEY_R_MT + " TEXT," + KEY_G_MT + " TEXT," + KEY_B_MT
		                + " TEXT," + KEY_ENBL_MT + " TEXT )";
		        
			 // The pls table has the same shape as the cal table, except that a name column sits
			 // where the cal table keeps its index column.
			 String CREATE_PLS_TABLE = "CREATE TABLE " + TABLE_PLS + "("
		                +KEY_ID_MP + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + KEY_REF_MP + " TEXT," + KEY_NAME_MP + " TEXT," 
		                + KEY_CONC_MP + " TEXT," + KEY_R_MP + " TEXT," + KEY_G_MP + " TEXT," + KEY_B_MP
		                + " TEXT," + KEY_ENBL_MP + " TEXT)";
		        
			 // The saved mult table and the saved pls calibration table declare the same nine
			 // columns in the same order, so their readers use identical indexes.
			 String CREATE_SAVEMULTV_TABLE = "CREATE TABLE " + TABLE_SAVMULT + "("
		                +KEY_ID_SM + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + KEY_REF_SM + " TEXT," + KEY_CHANNEL_SM + " TEXT,"
		                + KEY_LOC_SM + " TEXT," + KEY_DATE_SM + " TEXT," + KEY_SIZE_SM
		                + " TEXT," + KEY_PTOS_SM + " TEXT," + KEY_AUTO_SM + " TEXT," + KEY_TIP_SM + " TEXT )";
		        
			 // The saved univariate table has no channel or auto column; it declares eight
			 // columns, with the tip column at index 7.
			 String CREATE_SAVEUNIV_TABLE = "CREATE TABLE " + TABLE_SAVUNIV + "("
		                +KEY_ID_SU + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + KEY_REF_SC_SU + " TEXT," + KEY_REF_SP_SU + " TEXT,"
		                + KEY_LOC_SU + " TEXT," + KEY_DATE_SU + " TEXT," + KEY_SIZE_SU
		                + " TEXT," + KEY_PTOS_SU + " TEXT," + KEY_TIP_SU + " TEXT)";
			 
			 String CREATE_SAVEPLSCAL_TABLE = "CREATE TABLE " + TABLE_SAVPLSCAL + "("
		                +KEY_ID_PC + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + KEY_REF_SC_PC + " TEXT," + KEY_CHANNEL_PC + " TEXT,"
		                + KEY_LOC_PC + " TEXT," + KEY_DATE_PC + " TEXT," + KEY_SIZE_PC
		                + " TEXT," + KEY_PTOS_PC + " TEXT," + KEY_AUTO_PC + " TEXT," + KEY_TIP_PC + " TEXT )";
			 
			 // This table has ten columns, with two references placed before the channel, so
			 // getAllSavPlsSamp reads the channel at index 3 instead of 2 as the other saved
			 // readers do.
			 String CREATE_SAVEPLSAMP_TABLE = "CREATE TABLE " + TABLE_SAVPLSAMP + "("
		                +KEY_ID_PS + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " + KEY_REF_CAL_PS + " TEXT," + KEY_REF_SAMP_PS + " TEXT," + KEY_CHANNEL_PS + " TEXT,"
		                + KEY_LOC_PS + " TEXT," + KEY_DATE_PS + " TEXT," + KEY_SIZE_PS
		                + " TEXT," + KEY_PTOS_PS + " TEXT," + KEY_AUTO_PS + " TEXT," + KEY_TIP_PS + " TEXT )";
		 
		    
		        // Each CREATE has no IF NOT EXISTS, so it fails if its table is already present;
		        // onUpgrade therefore drops all ten tables before calling onCreate again.
		        db.execSQL(CREATE_SCOPE_TABLE);
		        db.execSQL(CREATE_CAL_TABLE);
		        db.execSQL(CREATE_SAMP_TABLE);
		        db.execSQL(CREATE_RESULT_TABLE);
		        db.execSQL(CREATE_MULTIVAR_TABLE);
		        db.execSQL(CREATE_PLS_TABLE);
		        db.execSQL(CREATE_SAVEMULTV_TABLE);
		        db.execSQL(CREATE_SAVEUNIV_TABLE);
		        db.execSQL(CREATE_SAVEPLSCAL_TABLE);
		        db.execSQL(CREATE_SAVEPLSAMP_TABLE);
		        } catch (Exception e) {
		        	   // The failure is logged and rethrown, so the helper rolls the creation back
		        	   // and does not record the database as created at this version.
		        	   Log.e("create table", e.getLocalizedMessage());
		        	   throw e;
		           }
	    }
	    
	    // Upgrading database
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        // Drop older table if existed
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCOPE);
	        // Every table that onCreate creates is dropped on a version change, so that onCreate
	        // can create them all again.
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CAL);
	        // Dropping removes every stored row. No data is carried from oldVersion to newVersion,
	        // whatever the two numbers are, so any version bump empties all ten tables.
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SAMP);
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RESULT);
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MULTIVAR);
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLS);
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SAVMULT);
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SAVUNIV);
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SAVPLSCAL);
	        // IF EXISTS keeps the upgrade from failing when a table was never created under the
	        // old schema.
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SAVPLSAMP);
	 
	        // Create tables again
	        onCreate(db);
	    }
	    
	    // Adding new scope
	    public void addScope(DataScope sc) {
	    	// addScope inserts one scope row and leaves the id column out, so SQLite assigns the
	    	// next AUTOINCREMENT value; callers that need that value use addScopeId instead.
	    	SQLiteDatabase db = this.getWritableDatabase();
	    	ContentValues values = new ContentValues();
	    	values.put(KEY_LOC_SC, sc.getLocal());
	    	values.put(KEY_DATE_SC, sc.getDate());
	    	values.put(KEY_SIZE_SC, sc.getSize());
	    	values.put(KEY_PTOS_SC, sc.getPtos());
	    	values.put(KEY_UNIVAR_SC, sc.getUnivar());
	    	values.put(KEY_CAL_SC, sc.getCal());
	    	values.put(KEY_PLS_SC, sc.getPls());
	    	values.put(KEY_VECTOR_SC, sc.getVector());
	       
	    	// insert returns -1 instead of throwing when the row cannot be written, and this
	    	// method discards that result, so a failed insert goes unnoticed by the caller.
	    	db.insert(TABLE_SCOPE, null, values);
	    	// After this close, the next getWritableDatabase or getReadableDatabase call on this
	    	// helper opens the file again.
	    	db.close(); 
	    }
	    
	    // Adding new scope, get id
	    public long addScopeId(DataScope sc) {
	    	SQLiteDatabase db = this.getWritableDatabase();
	        ContentValues values = new ContentValues();
	        values.put(KEY_LOC_SC, sc.getLocal());
	        values.put(KEY_DATE_SC, sc.getDate());
	        values.put(KEY_SIZE_SC, sc.getSize());
	        values.put(KEY_PTOS_SC, sc.getPtos());
	        values.put(KEY_UNIVAR_SC, sc.getUnivar());
	        values.put(KEY_CAL_SC, sc.getCal());
	        values.put(KEY_PLS_SC, sc.getPls());
	        values.put(KEY_VECTOR_SC, sc.getVector());
	       
	        // id is the new row's id, or -1 if the insert failed. With AUTOINCREMENT, ids only
	        // grow: after rows 1 to 4 were inserted and row 4 deleted, the next row gets 5, not 4.
	        long id = db.insert(TABLE_SCOPE, null, values);
	        db.close(); // Closing database connection
	        return id;
	    }
	    
	    // Getting one scope
	    public DataScope getScope(String id) {
	        // getScope fetches one scope by its primary key; the id arrives as text and is bound
	        // as a selection argument, so "7" matches the integer id 7 through SQLite's type
	        // affinity.
	        SQLiteDatabase db = this.getReadableDatabase();
	        
	        Cursor cursor = db.query(TABLE_SCOPE,
	        		new String[] { KEY_ID_SC, KEY_LOC_SC, KEY_DATE_SC, KEY_SIZE_SC, KEY_PTOS_SC, KEY_UNIVAR_SC, KEY_CAL_SC, KEY_PLS_SC, KEY_VECTOR_SC }, 
	        		KEY_ID_SC + "=?",
	        		new String[] { id }, null, null, null, null);
	        // The id must match an existing row, because the nine fields below are read from the
	        // row that moveToFirst positions on.
	        if (cursor != null)
	            cursor.moveToFirst();
	   
	        // The constructor arguments follow the projection above: id, local, date, size, ptos,
	        // univar, cal, pls, vector.
	        DataScope sc = new DataScope(
	        		cursor.getString(0),
	        		cursor.getString(1),
	        		cursor.getString(2),
	        		cursor.getString(3),
	        		cursor.getString(4),
	        		cursor.getString(5),
	        		cursor.getString(6),
	        		cursor.getString(7),
	        		cursor.getString(8)
	        		);
	        cursor.close();
	       
	        // return scope
	        return sc;
	    }
	    
	    // Getting All Scopes
	    public List<DataScope> getAllScopes() {
	        // getAllScopes returns every scope, newest first: because ids only grow, ORDER BY id
	        // DESC returns ids 1, 2 and 3 as 3, 2, 1.
	        List<DataScope> scopeList = new ArrayList<DataScope>();
	        // Select All Query
	        String selectQuery = "SELECT  * FROM " + TABLE_SCOPE + " ORDER BY " + KEY_ID_SC + " DESC";
	       
	        SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, null);
	       
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	            // The do/while runs once for the row moveToFirst reached and then once per further
	            // row; an empty table fails moveToFirst, skips the loop and yields an empty list.
	            do {
	            	DataScope sc = new DataScope();
	            	sc.setId(cursor.getString(0));
	            	sc.setLocal(cursor.getString(1));
	            	sc.setDate(cursor.getString(2));
	            	sc.setSize(cursor.getString(3));
	            	sc.setPtos(cursor.getString(4));
	            	sc.setUnivar(cursor.getString(5));
	            	sc.setCal(cursor.getString(6));
	            	sc.setPls(cursor.getString(7));
	            	sc.setVector(cursor.getString(8));
	                // Adding scope to list
	            	scopeList.add(sc);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	       
	        // return scope list
	        return scopeList;
	    }

	    //getting all data scope by type
	    
	    public List<DataScope> getAllScopes(Boolean univar,Boolean cal,Boolean pls,Boolean vector) {
	        // Each Boolean is concatenated into the SQL, so it matches its text form: true gives
	        // 'true', false gives 'false' and a null argument gives 'null'. For example, (true,
	        // false, false, false) selects rows whose univar is 'true' and whose cal, pls and
	        // vector are all 'false', newest first.
	        List<DataScope> scopeList = new ArrayList<DataScope>();
	        // Select All Query
	        String selectQuery = "SELECT * FROM " + TABLE_SCOPE + " WHERE " + KEY_UNIVAR_SC + " = '" 
	        	+ univar + "' AND " + KEY_CAL_SC + " = '" + cal + "' AND " + KEY_PLS_SC + " = '" + pls + "' AND " + KEY_VECTOR_SC + " = '" + vector + "' ORDER BY " + KEY_ID_SC + " DESC";
	               
	        SQLiteDatabase db = this.getReadableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, null);
	       
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	            do {
	            	DataScope sc = new DataScope();
	            	sc.setId(cursor.getString(0));
	            	sc.setLocal(cursor.getString(1));
	            	sc.setDate(cursor.getString(2));
	            	sc.setSize(cursor.getString(3));
	            	sc.setPtos(cursor.getString(4));
	            	sc.setUnivar(cursor.getString(5));
	            	sc.setCal(cursor.getString(6));
	            	sc.setPls(cursor.getString(7));
	            	sc.setVector(cursor.getString(8));
	                // Adding scope to list
	            	System.out.println("id="+cursor.getString(0) + " " +cursor.getString(1));
	            	// The line above prints each matching row's id and local value to standard
	            	// output before the row is added to the list.
	            	scopeList.add(sc);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	       
	        // return scope list
	        return scopeList;
	    }
	    
	  //getting all data scope by type - Overloading 
	    
	    public List<DataScope> getAllScopes(Boolean univar,Boolean cal,Boolean pls) {
	        // This overload works like the four-flag version but puts no condition on the vector
	        // column, so a row matches whatever text its vector holds.
	        List<DataScope> scopeList = new ArrayList<DataScope>();
	        // Select All Query
	        String selectQuery = "SELECT * FROM " + TABLE_SCOPE + " WHERE " + KEY_UNIVAR_SC + " = '" 
	        	+ univar + "' AND " + KEY_CAL_SC + " = '" + cal + "' AND " + KEY_PLS_SC + " = '" + pls + "' ORDER BY " + KEY_ID_SC + " DESC";
	               
	        SQLiteDatabase db = this.getReadableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, null);
	       
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	            do {
	            	DataScope sc = new DataScope();
	            	sc.setId(cursor.getString(0));
	            	sc.setLocal(cursor.getString(1));
	            	sc.setDate(cursor.getString(2));
	            	sc.setSize(cursor.getString(3));
	            	sc.setPtos(cursor.getString(4));
	            	sc.setUnivar(cursor.getString(5));
	            	sc.setCal(cursor.getString(6));
	            	sc.setPls(cursor.getString(7));
	            	sc.setVector(cursor.getString(8));
	                // Adding scope to list
	            	System.out.println("id="+cursor.getString(0) + " " +cursor.getString(1));
	            	scopeList.add(sc);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	       
	        // return scope list
	        return scopeList;
	    }
	    
	    // Deleting single scope
	    public void deleteScope(DataScope sc) {
	        // deleteScope deletes by id only, removing zero rows if the id is absent; rows in the
	        // other tables are not touched, whatever their reference columns hold.
	        SQLiteDatabase db = this.getWritableDatabase();
	        db.delete(TABLE_SCOPE, KEY_ID_SC + " = ?",
	                new String[] { sc.getId() });
	        db.close();
	    }
	    
		// Adding optical calibrate  
	    public void addCal(DataCal cal) {
	    	// addCal writes one calibration point and leaves the id to AUTOINCREMENT; every value
	    	// goes into a TEXT column as the string the getter returns.
	    	SQLiteDatabase db = this.getWritableDatabase();
	        ContentValues values = new ContentValues();  
	        values.put(KEY_REF_CAL, cal.getRef());
	        values.put(KEY_IDX_CAL, cal.getIndex());
	        values.put(KEY_CONC_CAL, cal.getConc());
	        values.put(KEY_R_CAL, cal.getR());
	        values.put(KEY_G_CAL, cal.getG());
	        values.put(KEY_B_CAL, cal.getB());
	        values.put(KEY_ENBL_CAL, cal.getEnable());
	       
	        // Inserting Row
	        db.insert(TABLE_CAL, null, values);
	        db.close(); // Closing database connection
	    }
	    // Getting All Cals
	    public List<DataCal> getAllCals() {
	        List<DataCal> calList = new ArrayList<DataCal>();
	        // Select All Query
	        String selectQuery = "SELECT  * FROM " + TABLE_CAL + " ORDER BY " + KEY_ID_CAL + " DESC";
	        // This reader returns all calibration points across every reference, newest first,
	        // with fields set from indexes 0 to 7.
	        SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, null);
	                
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	            do {
	                DataCal cal = new DataCal();
	                cal.setId(cursor.getString(0));
	                cal.setRef(cursor.getString(1));
	                cal.setIndex(cursor.getString(2));
	                cal.setConc(cursor.getString(3));
	                cal.setR(cursor.getString(4));
	                cal.setG(cursor.getString(5));
	                cal.setB(cursor.getString(6));
	                cal.setEnable(cursor.getString(7));
	                // Adding cal to list
	                calList.add(cal);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	                
	        // return Cal list
	        return calList;
	    }
	    
	    // Getting All Cals
	    public List<DataCal> getAllCals(String idRef) {
	        List<DataCal> calList = new ArrayList<DataCal>();
	        // Select All Query
	        String selectQuery = "SELECT * FROM " + TABLE_CAL + " WHERE " + KEY_REF_CAL + " = ?";
	        // This query has no ORDER BY, so rows come in whatever order SQLite returns them
	        // rather than by id. String.valueOf turns a null idRef into the text "null", which
	        // matches only rows whose reference column holds those four letters.
	        SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idRef) });
	                
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	            do {
	                DataCal cal = new DataCal();
	                cal.setId(cursor.getString(0));
	                cal.setRef(cursor.getString(1));
	                cal.setIndex(cursor.getString(2));
	                cal.setConc(cursor.getString(3));
	                cal.setR(cursor.getString(4));
	                cal.setG(cursor.getString(5));
	                cal.setB(cursor.getString(6));
	                cal.setEnable(cursor.getString(7));
	                // Adding cal to list
	                calList.add(cal);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	                
	        // return Cal list
	        return calList;
	    }
	    
	    /**
	     * getCountCals counts every row for the reference, enabled or not, by running the full
	     * SELECT and taking the cursor's row count; getPointsCal counts only the enabled ones.
	     */
	    public int getCountCals(String idRef) {
	    	String countQuery = "SELECT  * FROM " + TABLE_CAL + " WHERE " + KEY_REF_CAL + " = ?";
	        SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(idRef) });
	        int count = cursor.getCount();
	        cursor.close();
	       
	        // return count
	        return count;
	    }
	    
	 // Deleting cal's
	    public void  deleteCal(DataCal cal) {
	        // deleteCal removes the row whose id equals cal.getId(); the reference is not checked
	        // here, unlike in editCal.
	        SQLiteDatabase db = this.getWritableDatabase();
	        db.delete(TABLE_CAL, KEY_ID_CAL + " = ?",
	                        new String[] { cal.getId() });
	        db.close();
	    }
		// Adding samples
	    public void addSamp(DataSamp samp) {
	    	// addSamp inserts a sample with name, reference, R, G, B and enable, and never writes
	    	// the id column, which AUTOINCREMENT fills.
	    	SQLiteDatabase db = this.getWritableDatabase();
	        ContentValues values = new ContentValues();  
	        values.put(KEY_NAME_SP, samp.getName());
	        values.put(KEY_REF_SP, samp.getRef());
	        values.put(KEY_R_SP, samp.getR());
	        values.put(KEY_G_SP, samp.getG());
	        values.put(KEY_B_SP, samp.getB());
	        values.put(KEY_ENBL_SP, samp.getEnable());
	       
	        // Inserting Row
	        db.insert(TABLE_SAMP, null, values);
	        db.close(); // Closing database connection
	    }
	    
	    // Adding samples, get id
	    public long addSampId(DataSamp samp) {
	    	// addSampId returns the new sample's id, or -1 if the insert failed, so callers can
	    	// store it elsewhere as a reference.
	    	SQLiteDatabase db = this.getWritableDatabase();
	        ContentValues values = new ContentValues();  
	        values.put(KEY_NAME_SP, samp.getName());
	        values.put(KEY_REF_SP, samp.getRef());
	        values.put(KEY_R_SP, samp.getR());
	        values.put(KEY_G_SP, samp.getG());
	        values.put(KEY_B_SP, samp.getB());
	        values.put(KEY_ENBL_SP, samp.getEnable());
	       
	        // Inserting Row
	        long id = db.insert(TABLE_SAMP, null, values);
	        db.close(); // Closing database connection
	        return id;
	    }
	    
	    // Getting All samps
	    public List<DataSamp> getAllSamp(String idRef) {
	        List<DataSamp> sampList = new ArrayList<DataSamp>();
	        // Select All Query
	        String selectQuery = "SELECT  * FROM " + TABLE_SAMP + " WHERE " + KEY_REF_SP + " = ?";
	        // Samples for one reference are returned in no set order, reading the name from index
	        // 1 and the reference from index 2 to follow the table layout.
	        SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idRef) });
	                
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	            do {
	            	DataSamp samp = new DataSamp();
	            	samp.setId(cursor.getString(0));
	            	samp.setName(cursor.getString(1));
	            	samp.setRef(cursor.getString(2));
	            	samp.setR(cursor.getString(3));
	            	samp.setG(cursor.getString(4));
	            	samp.setB(cursor.getString(5));
	            	samp.setEnable(cursor.getString(6));
	                // Adding Sample to list
	            	sampList.add(samp);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	        // return Sample list
	        return sampList;
	    }
	    
	    // Getting All samps
	    public List<DataSamp> getAllSamp() {
	        List<DataSamp> sampList = new ArrayList<DataSamp>();
	        // Select All Query
	        String selectQuery = "SELECT  * FROM " + TABLE_SAMP + " ORDER BY " + KEY_ID_SP + " DESC";
	        // This version returns every sample across all references, newest id first.
	        SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, null);
	                
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	            do {
	            	DataSamp samp = new DataSamp();
	            	samp.setId(cursor.getString(0));
	            	samp.setName(cursor.getString(1));
	            	samp.setRef(cursor.getString(2));
	            	samp.setR(cursor.getString(3));
	            	samp.setG(cursor.getString(4));
	            	samp.setB(cursor.getString(5));
	            	samp.setEnable(cursor.getString(6));
	                // Adding Sample to list
	            	sampList.add(samp);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	                
	        // return Sample list
	        return sampList;
	    }
	    
	 // Deleting single sample
	    public void deleteSamp(DataSamp samp) {
	        // deleteSamp removes one sample by id; the saved univariate rows checked by
	        // isSavUnivRefSamp are left as they are.
	        SQLiteDatabase db = this.getWritableDatabase();
	        db.delete(TABLE_SAMP, KEY_ID_SP + " = ?",
	                new String[] { samp.getId() });
	        db.close();
	    }
	    
		// Adding result calibrate  
	    public void addCalRes(DataCalRes res) {
	    	// addCalRes stores one regression result with its three blank values; the id is
	    	// generated, and every other field is text.
	    	SQLiteDatabase db = this.getWritableDatabase();
	        ContentValues values = new ContentValues();  
	        values.put(KEY_REF_SC_RES, res.getRefSc());
	        values.put(KEY_REF_SP_RES, res.getRefSp());
	        values.put(KEY_CONC_RES, res.getConc());
	        values.put(KEY_CH_RES, res.getChan());
	        values.put(KEY_SLP_RES, res.getSlope());
	        values.put(KEY_INT_RES, res.getInter());
	        values.put(KEY_REG_RES, res.getRegr());
	        values.put(KEY_BLKR_RES, res.getBlankR());
	        values.put(KEY_BLKG_RES, res.getBlankG());
	        values.put(KEY_BLKB_RES, res.getBlankB());
	        values.put(KEY_ENBL_RES, res.getEnable());
	       
	        // Inserting Row
	        db.insert(TABLE_RESULT, null, values);
	        db.close(); // Closing database connection
	    }
	    //Edit results
	    public void editCalRes(DataCalRes res) {
	    	SQLiteDatabase db = this.getWritableDatabase();
	        // The WHERE clause matches on both scope reference and channel, so every result row
	        // sharing that pair is rewritten. Only slope, intercept and regression change; conc,
	        // the blanks and enable keep their stored values.
	        String where = KEY_REF_SC_RES + "=? AND " + KEY_CH_RES + "=?";
	        ContentValues values = new ContentValues();
	        values.put(KEY_SLP_RES, res.getSlope());
	        values.put(KEY_INT_RES, res.getInter());
	        values.put(KEY_REG_RES, res.getRegr());
	        
	        // Updating row
	        db.update(TABLE_RESULT, values, where,
	        		new String[] { String.valueOf(res.getRefSc()), String.valueOf(res.getChan()) });
	        // Here update's count of changed rows is not returned, unlike in editMult, editCal,
	        // editPls and editSamp.
	        db.close();
	    }
	    
	 // Getting one result calibrate
	    public DataCalRes getCalRes(String idRefSc) {
	        // Several result rows can share one scope reference, as getCountCalRes shows; this
	        // returns the first row the cursor reaches, with no ORDER BY to choose which, and it
	        // needs at least one match.
	        SQLiteDatabase db = this.getReadableDatabase();
	               
	        Cursor cursor = db.query(TABLE_RESULT, 
	        		new String[] { KEY_ID_RES, KEY_REF_SC_RES, KEY_REF_SP_RES, KEY_CONC_RES, KEY_CH_RES, KEY_SLP_RES, KEY_INT_RES, KEY_REG_RES, KEY_BLKR_RES, KEY_BLKG_RES, KEY_BLKB_RES, KEY_ENBL_RES }, 
	        		KEY_REF_SC_RES + "=?",
	        		new String[] { idRefSc }, null, null, null, null);
	        if (cursor != null)
	            cursor.moveToFirst();
	   
	        // The twelve constructor arguments follow the projection above, from id at index 0 to
	        // enable at index 11.
	        DataCalRes res = new DataCalRes(
	        		cursor.getString(0),
	        		cursor.getString(1),
	        		cursor.getString(2),
	        		cursor.getString(3),
	        		cursor.getString(4),
	        		cursor.getString(5),
	        		cursor.getString(6),
	        		cursor.getString(7),
	        		cursor.getString(8),
	        		cursor.getString(9),
	        		cursor.getString(10),
	        		cursor.getString(11)
	        		);
	        cursor.close();
	        // return result
	        return res;
	       
	    }
	    
	 // Getting All results of calibrate
	    public List<DataCalRes> getAllCalRes(String idRefSc) {
	        // getAllCalRes returns every result for one scope reference, in no set order, through
	        // setters in the same column order as getCalRes.
	        List<DataCalRes> resList = new ArrayList<DataCalRes>();
	        // Select All Query
	        String selectQuery = "SELECT  * FROM " + TABLE_RESULT + " WHERE " + KEY_REF_SC_RES + "=?";
	       
	        SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idRefSc) });
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	            do {
	            	DataCalRes res = new DataCalRes();
	            	
	            	res.setId(cursor.getString(0));
	            	res.setRefSc(cursor.getString(1));
	            	res.setRefSp(cursor.getString(2));
	            	res.setConc(cursor.getString(3));
	            	res.setChan(cursor.getString(4));
	            	res.setSlope(cursor.getString(5));
	            	res.setInter(cursor.getString(6));
	            	res.setRegr(cursor.getString(7));
	            	res.setBlankR(cursor.getString(8));
	            	res.setBlankG(cursor.getString(9));
	            	res.setBlankB(cursor.getString(10));
	            	res.setEnable(cursor.getString(11));
	                // Adding result to list
	            	resList.add(res);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	       
	        // return result list
	        return resList;
	    }
	    
	    // Getting All results of calibrate
	    public List<DataCalRes> getAllCalRes() {
	        // Without a filter, results from all scopes come back newest id first.
	        List<DataCalRes> resList = new ArrayList<DataCalRes>();
	        // Select All Query
	        String selectQuery = "SELECT  * FROM " + TABLE_RESULT + " ORDER BY " + KEY_ID_RES + " DESC";
	       
	        SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, null);
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	            do {
	            	DataCalRes res = new DataCalRes();
	            	
	            	res.setId(cursor.getString(0));
	            	res.setRefSc(cursor.getString(1));
	            	res.setRefSp(cursor.getString(2));
	            	res.setConc(cursor.getString(3));
	            	res.setChan(cursor.getString(4));
	            	res.setSlope(cursor.getString(5));
	            	res.setInter(cursor.getString(6));
	            	res.setRegr(cursor.getString(7));
	            	res.setBlankR(cursor.getString(8));
	            	res.setBlankG(cursor.getString(9));
	            	res.setBlankB(cursor.getString(10));
	            	res.setEnable(cursor.getString(11));
	                // Adding result to list
	            	resList.add(res);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	       
	        // return result list
	        return resList;
	    }
	    
	    //count results from an element type
	    public int getCountCalRes(String idRefSc){
	    	// getCountCalRes counts the result rows for one scope reference by running a full
	    	// SELECT and reading the cursor's row count, so it costs as much as fetching them.
	    	String selectQuery = "SELECT  * FROM " + TABLE_RESULT + " WHERE " + KEY_REF_SC_RES + " =?";
	    	
	    	SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idRefSc) });
	        int count = cursor.getCount();
	        cursor.close();
	        
	        return count;
	    }
	    
	    // Deleting single result
	    public void deleteCalRes(DataCalRes res) {
	        // deleteCalRes deletes by the result's own id, not by scope reference or channel.
	        SQLiteDatabase db = this.getWritableDatabase();
	        db.delete(TABLE_RESULT, KEY_ID_RES + " = ?",
	                new String[] { res.getId() });
	        db.close();
	    }
	    
	    // Adding mult
	    public void addMult(DataMult mult) {
	    	// addMult stores one multivariate point with reference, name, R, G, B and enable, in
	    	// the same column order as the table.
	    	SQLiteDatabase db = this.getWritableDatabase();
	        ContentValues values = new ContentValues();
	        values.put(KEY_REF_MT, mult.getRef());
	        values.put(KEY_NAME_MT, mult.getName());
	        values.put(KEY_R_MT, mult.getR());
	        values.put(KEY_G_MT, mult.getG());
	        values.put(KEY_B_MT, mult.getB());
	        values.put(KEY_ENBL_MT, mult.getEnable());
	       
	        // Inserting Row
	        db.insert(TABLE_MULTIVAR, null, values);
	        db.close(); // Closing database connection
	    }
	    
	    // Getting one mult
	    public DataMult getMult (int idRef) {
	        // getMult looks up by the reference column, not by the row id, converting the int with
	        // String.valueOf so that 12 becomes "12" and matches the TEXT column. It returns the
	        // first matching row and needs at least one.
	        SQLiteDatabase db = this.getReadableDatabase();
	               
	        Cursor cursor = db.query(TABLE_MULTIVAR, 
	        		new String[] { KEY_ID_MT, KEY_REF_MT, KEY_NAME_MT, KEY_R_MT, KEY_G_MT, KEY_B_MT, KEY_ENBL_MT }, 
	        		KEY_REF_MT + "=?",
	        		new String[] { String.valueOf(idRef) }, null, null, null, null);
	        if (cursor != null)
	            cursor.moveToFirst();
	   
	        DataMult mult = new DataMult(
	        		cursor.getString(0),
	        		cursor.getString(1),
	        		cursor.getString(2),
	        		cursor.getString(3),
	        		cursor.getString(4),
	        		cursor.getString(5),
	        		cursor.getString(6)
	        		);
	        cursor.close();
	        // return mult
	        return mult;
	    }
	    
	    // Getting All Mult
	    public List<DataMult> getAllMult(String idRef) {
	        // getAllMult collects every mult row for one reference, in no set order, with
	        // reference at index 1 and name at index 2.
	        List<DataMult> multList = new ArrayList<DataMult>();
	        // Select All Query
	        String selectQuery = "SELECT  * FROM " + TABLE_MULTIVAR + " WHERE " + KEY_REF_MT + "=?";
	       
	        SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idRef) });
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	            do {
	            	DataMult mult = new DataMult();
	            	mult.setId(cursor.getString(0));
	            	mult.setRef(cursor.getString(1));
	            	mult.setName(cursor.getString(2));
	                mult.setR(cursor.getString(3));
	                mult.setG(cursor.getString(4));
	                mult.setB(cursor.getString(5));
	                mult.setEnable(cursor.getString(6));
	                // Adding mult to list
	                multList.add(mult);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	       
	        // return mult list
	        return multList;
	    }
	    
	    // Getting All Mult
	    public List<DataMult> getAllMult() {
	        // This version returns the mult rows of every reference, newest id first.
	        List<DataMult> multList = new ArrayList<DataMult>();
	        // Select All Query
	        String selectQuery = "SELECT  * FROM " + TABLE_MULTIVAR + " ORDER BY " + KEY_ID_MT + " DESC";
	       
	        SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, null);
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	            do {
	            	DataMult mult = new DataMult();
	            	mult.setId(cursor.getString(0));
	            	mult.setRef(cursor.getString(1));
	            	mult.setName(cursor.getString(2));
	                mult.setR(cursor.getString(3));
	                mult.setG(cursor.getString(4));
	                mult.setB(cursor.getString(5));
	                mult.setEnable(cursor.getString(6));
	                // Adding mult to list
	                multList.add(mult);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	       
	        // return mult list
	        return multList;
	    }
	    
	 // Deleting single mult
	    public void deleteMult(DataMult mult) {
	        // deleteMult removes a single mult row, chosen by its id alone.
	        SQLiteDatabase db = this.getWritableDatabase();
	        db.delete(TABLE_MULTIVAR, KEY_ID_MT + " = ?",
	                new String[] { mult.getId() });
	        db.close();
	    }
	    
		// Adding saved mult  
	    public void addSavMult(DataSavMult sm) {
	    	// addSavMult writes one saved multivariate record; its reference column is what
	    	// isSavMultRefScope later searches.
	    	SQLiteDatabase db = this.getWritableDatabase();
	        ContentValues values = new ContentValues();  
	        values.put(KEY_REF_SM, sm.getRefScope());
	        values.put(KEY_CHANNEL_SM, sm.getChannel());
	        values.put(KEY_LOC_SM, sm.getLocal());
	        values.put(KEY_DATE_SM, sm.getDate());
	        values.put(KEY_SIZE_SM, sm.getSize());
	        values.put(KEY_PTOS_SM, sm.getPtos());
	        values.put(KEY_AUTO_SM, sm.getAuto());
	        values.put(KEY_TIP_SM, sm.getTip());
	       
	        // Inserting Row
	        db.insert(TABLE_SAVMULT, null, values);
	        db.close(); // Closing database connection
	    }
	 	    
	    //select if calibration reference exist 
	    public boolean isSavMultRefScope(String idRefSc){
	    	// isSavMultRefScope returns true when at least one saved mult row holds this
	    	// reference. It fetches full rows just to count them, so the answer is the same for
	    	// one match or many.
	    	String selectQuery = "SELECT  * FROM " + TABLE_SAVMULT + " WHERE " + KEY_REF_SM + " =?";
	    	SQLiteDatabase db = this.getReadableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idRefSc) });
	        int count = cursor.getCount();
	        cursor.close();
	       
	        return count > 0;   
	    }
	    
	    // Getting All saved mults
	    public List<DataSavMult> getAllSavMult() {
	        List<DataSavMult> smList = new ArrayList<DataSavMult>();
	        // Select All Query
	        String selectQuery = "SELECT  * FROM " + TABLE_SAVMULT + " ORDER BY " + KEY_ID_SM + " DESC";
	       
	        // Saved mult rows are read newest first, taking channel, local, date, size, ptos, auto
	        // and tip from indexes 2 to 8.
	        SQLiteDatabase db = this.getReadableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, null);
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	            do {
	            	DataSavMult sm = new DataSavMult();
	            	sm.setId(cursor.getString(0));
	            	sm.setRefScope(cursor.getString(1));
	            	sm.setChannel(cursor.getString(2));
	            	sm.setLocal(cursor.getString(3));
	            	sm.setDate(cursor.getString(4));
	            	sm.setSize(cursor.getString(5));
	            	sm.setPtos(cursor.getString(6));
	                sm.setAuto(cursor.getString(7));
	                sm.setTip(cursor.getString(8));
	                // Adding saved mult to list
	            	smList.add(sm);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	        // return saved mult list
	        return smList;
	    }
	    
	 // Deleting single saved mult
	    public void deleteSavMult(DataSavMult sm) {
	    	// deleteSavMult removes one saved mult row by its own id.
	    	SQLiteDatabase db = this.getWritableDatabase();
	        db.delete(TABLE_SAVMULT, KEY_ID_SM + " = ?",
	                new String[] { sm.getId() });
	        db.close();
	    }   
	    
		// Adding saved univariate  
	    public void addSavUniv(DataSavUniv su) {
	    	// addSavUniv stores the scope and sample references side by side, so one saved row can
	    	// be found through either isSavUnivRefScope or isSavUnivRefSamp.
	    	SQLiteDatabase db = this.getWritableDatabase();
	        ContentValues values = new ContentValues();  
	        values.put(KEY_REF_SC_SU, su.getRefScope());
	        values.put(KEY_REF_SP_SU, su.getRefSamp());
	        values.put(KEY_LOC_SU, su.getLocal());
	        values.put(KEY_DATE_SU, su.getDate());
	        values.put(KEY_SIZE_SU, su.getSize());
	        values.put(KEY_PTOS_SU, su.getPtos());
	        values.put(KEY_TIP_SU, su.getTip());
	       
	        // Inserting Row
	        db.insert(TABLE_SAVUNIV, null, values);
	        db.close(); // Closing database connection
	    }
	 	    
	    //select if calibration reference exist 
	    public boolean isSavUnivRefScope(String idRefSc){
	    	// isSavUnivRefScope is true when some saved univariate row names this scope reference;
	    	// the sample reference column is ignored.
	    	String selectQuery = "SELECT  * FROM " + TABLE_SAVUNIV + " WHERE " + KEY_REF_SC_SU + " =?";
	    	SQLiteDatabase db = this.getReadableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idRefSc) });
	        int count = cursor.getCount();
	        cursor.close();
	       
	        return count > 0;   
	    }
	    
	  //select if sample reference exist 
	    public boolean isSavUnivRefSamp(String idRefSp){
	    	// isSavUnivRefSamp is true when some saved univariate row names this sample reference,
	    	// with any scope reference.
	    	String selectQuery = "SELECT  * FROM " + TABLE_SAVUNIV + " WHERE " + KEY_REF_SP_SU + " =?";
	    	SQLiteDatabase db = this.getReadableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idRefSp) });
	        int count = cursor.getCount();
	        cursor.close();
	       
	        return count > 0;   
	    }
	    
	    // Getting All saved univariates
	    public List<DataSavUniv> getAllSavUniv() {
	        List<DataSavUniv> suList = new ArrayList<DataSavUniv>();
	        // Select All Query
	        String selectQuery = "SELECT  * FROM " + TABLE_SAVUNIV + " ORDER BY " + KEY_ID_SU + " DESC";
	       
	        // Saved univariate rows are read newest first; with no channel or auto column, tip
	        // sits at index 7.
	        SQLiteDatabase db = this.getReadableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, null);
	        // looping through all rows and adding to list
	        if (cursor.moveToFirst()) {
	            do {
	            	DataSavUniv su = new DataSavUniv();
	            	su.setId(cursor.getString(0));
	            	su.setRefScope(cursor.getString(1));
	            	su.setRefSamp(cursor.getString(2));
	            	su.setLocal(cursor.getString(3));
	            	su.setDate(cursor.getString(4));
	            	su.setSize(cursor.getString(5));
	            	su.setPtos(cursor.getString(6));
	                su.setTip(cursor.getString(7));
	                // Adding saved univariate to list
	            	suList.add(su);
	            } while (cursor.moveToNext());
	        }
	        cursor.close();
	        // return saved univariate list
	        return suList;
	    }
	    
	 // Deleting single saved univariate
	    public void deleteSavUniv(DataSavUniv su) {
	    	// deleteSavUniv deletes one saved univariate row by id.
	    	SQLiteDatabase db = this.getWritableDatabase();
	        db.delete(TABLE_SAVUNIV, KEY_ID_SU + " = ?",
	                new String[] { su.getId() });
	        db.close();
	    }   
	    
	    //Partials lease square Calibrattion 
		//Adding PLS calibrate  
	    public void addPlsCal(DataPls cal) {
	    	// addPlsCal and addPlsSamp write the same seven columns into the same table, so rows
	    	// from both share one id sequence and differ only in the values they hold.
	    	SQLiteDatabase db = this.getWritableDatabase();
	        ContentValues values = new ContentValues();  
	        values.put(KEY_REF_MP, cal.getRef());
	        values.put(KEY_NAME_MP, cal.getName());
	        values.put(KEY_CONC_MP, cal.getConc());
	        values.put(KEY_R_MP, cal.getR());
	        values.put(KEY_G_MP, cal.getG());
	        values.put(KEY_B_MP, cal.getB());
	        values.put(KEY_ENBL_MP, cal.getEnable());
	       
	        // Inserting Row
	        db.insert(TABLE_PLS, null, values);
	        db.close(); // Closing database connection
	    }
	    
	    //Adding PLS samples  
	    public void addPlsSamp(DataPls samp) {
	    	// addPlsSamp is an insert identical to addPlsCal; whether a row counts as a
	    	// calibration point or a sample depends only on the reference the caller sets.
	    	SQLiteDatabase db = this.getWritableDatabase();
	        ContentValues values = new ContentValues();  
	        values.put(KEY_REF_MP, samp.getRef());
	        values.put(KEY_NAME_MP, samp.getName());
	        values.put(KEY_CONC_MP, samp.getConc());
	        values.put(KEY_R_MP, samp.getR());
	        values.put(KEY_G_MP, samp.getG());
	        values.put(KEY_B_MP, samp.getB());
	        values.put(KEY_ENBL_MP, samp.getEnable());
	       
	        // Inserting Row
	        db.insert(TABLE_PLS, null, values);
	        db.close(); // Closing database connection
	    }
	    
		 // Getting All Partials lease square Cals
		    public List<DataPls> getAllPlsCals() {
		        List<DataPls> calList = new ArrayList<DataPls>();
		        // Select All Query
		        String selectQuery = "SELECT  * FROM " + TABLE_PLS + " ORDER BY " + KEY_ID_MP + " DESC";
		       
		        // With no filter, getAllPlsCals returns every row of the pls table, newest first,
		        // including rows written through addPlsSamp.
		        SQLiteDatabase db = this.getWritableDatabase();
		        Cursor cursor = db.rawQuery(selectQuery, null);
		        // looping through all rows and adding to list
		        if (cursor.moveToFirst()) {
		            do {
		            	DataPls cal = new DataPls();
		            	
		            	cal.setId(cursor.getString(0));
		            	cal.setRef(cursor.getString(1));
		            	cal.setName(cursor.getString(2));
		            	cal.setConc(cursor.getString(3));
		            	cal.setR(cursor.getString(4));
		            	cal.setG(cursor.getString(5));
		            	cal.setB(cursor.getString(6));
		            	cal.setEnable(cursor.getString(7));
		                // Adding cal to list
		            	calList.add(cal);
		            } while (cursor.moveToNext());
		        }
		        cursor.close();
		       
		        // return Pls list
		        return calList;
		    }
		    
		 // Getting All Partials lease square Cals
		    public List<DataPls> getAllPlsCals(String idRef) {
		        List<DataPls> calList = new ArrayList<DataPls>();
		        // Select All Query
		        String selectQuery = "SELECT * FROM " + TABLE_PLS + " WHERE " + KEY_REF_MP + " = ?";
		        // This query selects by reference with no ORDER BY, and it is the same query
		        // getAllPlsSamp runs.
		        SQLiteDatabase db = this.getWritableDatabase();
		        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idRef) });
		       
		                
		        // looping through all rows and adding to list
		        if (cursor.moveToFirst()) {
		            do {
		                DataPls cal = new DataPls();
		                 
		                cal.setId(cursor.getString(0));
		                cal.setRef(cursor.getString(1));
		                cal.setName(cursor.getString(2));
		                cal.setConc(cursor.getString(3));
		                cal.setR(cursor.getString(4));
		                cal.setG(cursor.getString(5));
		                cal.setB(cursor.getString(6));
		                cal.setEnable(cursor.getString(7));
		                // Adding cal to list
		                calList.add(cal);
		            } while (cursor.moveToNext());
		        }
		        cursor.close();
		                
		        // return Pls list
		        return calList;
		    }
		    
		    /**
		     * getCountPlsCals counts every pls row for the reference, enabled or not; getPointsPls
		     * narrows the count to enabled rows.
		     */
		    public int getCountPlsCals(String idRef) {
		        String selectQuery = "SELECT * FROM " + TABLE_PLS + " WHERE " + KEY_REF_MP + " = ?";
		       
		        SQLiteDatabase db = this.getWritableDatabase();
		        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idRef) });
		        int count = cursor.getCount();
		        cursor.close();
		       
		        // return count
		        return count;
		    }
		    
		 // Deleting cal's
		    public void  deletePlsCal(DataPls cal) {
		        // deletePlsCal removes one pls row by id, exactly as deletePlsSamp does.
		        SQLiteDatabase db = this.getWritableDatabase();
		        db.delete(TABLE_PLS, KEY_ID_MP + " = ?",
		                        new String[] { cal.getId() });
		        db.close();
		    }
		    
			// Adding saved pls calibration  
		    public void addSavPlsCal(DataSavPlsCal cal) {
		    	// addSavPlsCal stores one saved pls calibration; its reference column is what
		    	// isSavPlsRefScope searches.
		    	SQLiteDatabase db = this.getWritableDatabase();
		        ContentValues values = new ContentValues();  
		        values.put(KEY_REF_SC_PC, cal.getRefScope());
		        values.put(KEY_CHANNEL_PC, cal.getChannel());
		        values.put(KEY_LOC_PC, cal.getLocal());
		        values.put(KEY_DATE_PC, cal.getDate());
		        values.put(KEY_SIZE_PC, cal.getSize());
		        values.put(KEY_PTOS_PC, cal.getPtos());
		        values.put(KEY_AUTO_PC, cal.getAuto());
		        values.put(KEY_TIP_PC, cal.getTip());
		       
		        // Inserting Row
		        db.insert(TABLE_SAVPLSCAL, null, values);
		        db.close(); // Closing database connection
		    }
		    
		 	// Getting All saved pls calibration  
		    public List<DataSavPlsCal> getAllSavPlsCal() {
		        List<DataSavPlsCal> smList = new ArrayList<DataSavPlsCal>();
		        // Select All Query
		        String selectQuery = "SELECT  * FROM " + TABLE_SAVPLSCAL + " ORDER BY " + KEY_ID_PC + " DESC";
		       
		        // Saved pls calibrations come back newest first, using the same nine-column
		        // indexes as getAllSavMult.
		        SQLiteDatabase db = this.getReadableDatabase();
		        Cursor cursor = db.rawQuery(selectQuery, null);
		        // looping through all rows and adding to list
		        if (cursor.moveToFirst()) {
		            do {
		            	DataSavPlsCal sm = new DataSavPlsCal();
		            	sm.setId(cursor.getString(0));
		            	sm.setRefScope(cursor.getString(1));
		            	sm.setChannel(cursor.getString(2));
		            	sm.setLocal(cursor.getString(3));
		            	sm.setDate(cursor.getString(4));
		            	sm.setSize(cursor.getString(5));
		            	sm.setPtos(cursor.getString(6));
		                sm.setAuto(cursor.getString(7));
		                sm.setTip(cursor.getString(8));
		                // Adding saved calibration to list
		            	smList.add(sm);
		            } while (cursor.moveToNext());
		        }
		        cursor.close();
		        // return saved calibration list
		        return smList;
		    }
		    
		 // Deleting single saved pls calibration
		    public void deleteSavPlsCal(DataSavPlsCal sm) {
		    	// deleteSavPlsCal deletes one saved pls calibration by id.
		    	SQLiteDatabase db = this.getWritableDatabase();
		        db.delete(TABLE_SAVPLSCAL, KEY_ID_PC + " = ?",
		                new String[] { sm.getId() });
		        db.close();
		    }  
		    
		  //select if calibration reference exist 
		    public boolean isSavPlsRefScope(String idRefSc){
		    	// isSavPlsRefScope is true when at least one saved pls calibration holds this
		    	// reference.
		    	String selectQuery = "SELECT  * FROM " + TABLE_SAVPLSCAL + " WHERE " + KEY_REF_SC_PC + " =?";
		    	SQLiteDatabase db = this.getReadableDatabase();
		        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idRefSc) });
		        int count = cursor.getCount();
		        cursor.close();
		       
		        return count > 0;   
		    }
		    
		    // Getting Pls Samples
		    public List<DataPls> getAllPlsSamp(String idSampRef) {
		        List<DataPls> sampList = new ArrayList<DataPls>();
		        // Select All Query
		        String selectQuery = "SELECT * FROM " + TABLE_PLS + " WHERE " + KEY_REF_MP + " = ?";
		        // getAllPlsSamp filters the shared pls table by reference, so it returns whichever
		        // rows carry that value, whether they were added as calibration points or as
		        // samples.
		        SQLiteDatabase db = this.getWritableDatabase();
		        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idSampRef) });
		                
		        // looping through all rows and adding to list
		        if (cursor.moveToFirst()) {
		            do {
		            	DataPls samp = new DataPls();
		            	samp.setId(cursor.getString(0));
		            	samp.setRef(cursor.getString(1));
		            	samp.setName(cursor.getString(2));
		            	samp.setConc(cursor.getString(3));
		            	samp.setR(cursor.getString(4));
		            	samp.setG(cursor.getString(5));
		            	samp.setB(cursor.getString(6));
		            	samp.setEnable(cursor.getString(7));
		                // Adding Sample to list
		            	sampList.add(samp);
		            } while (cursor.moveToNext());
		        }
		        cursor.close();
		                
		        // return Sample list
		        return sampList;
		    }
		    
		 // Deleting PLS samp's
			public void deletePlsSamp(DataPls sm) {
				// deletePlsSamp deletes from the same table and by the same id column as
				// deletePlsCal.
				SQLiteDatabase db = this.getWritableDatabase();
				db.delete(TABLE_PLS, KEY_ID_MP + " = ?",
						new String[] { sm.getId() });
				db.close();
			}
			
			// Adding saved pls samples  
		    public void addSavPlsSamp(DataSavPlsSamp samp) {
		    	// addSavPlsSamp stores both a calibration reference and a sample reference before
		    	// the channel, matching the ten-column layout of its table.
		    	SQLiteDatabase db = this.getWritableDatabase();
		        ContentValues values = new ContentValues();  
		        values.put(KEY_REF_CAL_PS, samp.getRefCal());
		        values.put(KEY_REF_SAMP_PS, samp.getRefSamp());
		        values.put(KEY_CHANNEL_PS, samp.getChannel());
		        values.put(KEY_LOC_PS, samp.getLocal());
		        values.put(KEY_DATE_PS, samp.getDate());
		        values.put(KEY_SIZE_PS, samp.getSize());
		        values.put(KEY_PTOS_PS, samp.getPtos());
		        values.put(KEY_AUTO_PS, samp.getAuto());
		        values.put(KEY_TIP_PS, samp.getTip());
		       
		        // Inserting Row
		        db.insert(TABLE_SAVPLSAMP, null, values);
		        db.close(); // Closing database connection
		    }
			
			// Getting All saved pls samples  
		    public List<DataSavPlsSamp> getAllSavPlsSamp() {
		        List<DataSavPlsSamp> smList = new ArrayList<DataSavPlsSamp>();
		        // Select All Query
		        String selectQuery = "SELECT  * FROM " + TABLE_SAVPLSAMP + " ORDER BY " + KEY_ID_PS + " DESC";
		       
		        // Saved pls samples are read newest first; the two references at indexes 1 and 2
		        // push channel through tip to indexes 3 to 9.
		        SQLiteDatabase db = this.getReadableDatabase();
		        Cursor cursor = db.rawQuery(selectQuery, null);
		        // looping through all rows and adding to list
		        if (cursor.moveToFirst()) {
		            do {
		            	DataSavPlsSamp sm = new DataSavPlsSamp();
		            	sm.setId(cursor.getString(0));
		            	sm.setRefCal(cursor.getString(1));
		            	sm.setRefSamp(cursor.getString(2));
		            	sm.setChannel(cursor.getString(3));
		            	sm.setLocal(cursor.getString(4));
		            	sm.setDate(cursor.getString(5));
		            	sm.setSize(cursor.getString(6));
		            	sm.setPtos(cursor.getString(7));
		                sm.setAuto(cursor.getString(8));
		                sm.setTip(cursor.getString(9));
		                // Adding Sample to list
		            	smList.add(sm);
		            } while (cursor.moveToNext());
		        }
		        cursor.close();
		        // return Sample list
		        return smList;
		    }
		    
		 // Deleting single saved pls sample
		    public void deleteSavPlsSamp(DataSavPlsSamp sm) {
		    	SQLiteDatabase db = this.getWritableDatabase();
		        // deleteSavPlsSamp deletes one saved pls sample by its own id.
		        db.delete(TABLE_SAVPLSAMP, KEY_ID_PS + " = ?",
		                new String[] { sm.getId() });
		        db.close();
		    }  
		    
		  //select if sample reference exist 
		    public boolean isSavPlsSampRef(String idRefSamp){
		    	// isSavPlsSampRef tests only the sample reference column, returning true for one
		    	// or more matches.
		    	String selectQuery = "SELECT  * FROM " + TABLE_SAVPLSAMP + " WHERE " + KEY_REF_SAMP_PS + " =?";
		    	SQLiteDatabase db = this.getReadableDatabase();
		        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idRefSamp) });
		        int count = cursor.getCount();
		        cursor.close();
		       
		        return count > 0;   
		    }
			
	    
		//---------------------- operaciones para funciones de 'Editar'
		 // Getting All Cals
		    public List<DataCal> getEditCals(String idRef) {
		        // getEditCals selects only five columns, so here index 0 is id, 1 reference, 2
		        // index, 3 conc and 4 enable. The R, G and B fields of the returned objects are
		        // not set by this method.
		        List<DataCal> calList = new ArrayList<DataCal>();
		        // Select All Query
		        String selectQuery = "SELECT " + KEY_ID_CAL + ", " + KEY_REF_CAL + ", " + KEY_IDX_CAL + ", " + KEY_CONC_CAL 
		        		+ ", " + KEY_ENBL_CAL
		        		+ " FROM " + TABLE_CAL + " WHERE " + KEY_REF_CAL + " = ?";
		        SQLiteDatabase db = this.getWritableDatabase();
		        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idRef) });
		       
		                
		        // looping through all rows and adding to list
		        if (cursor.moveToFirst()) {
		            do {
		                DataCal cal = new DataCal();
		                cal.setId(cursor.getString(0));
		                cal.setRef(cursor.getString(1));
		                cal.setIndex(cursor.getString(2));
		                cal.setConc(cursor.getString(3));
		                cal.setEnable(cursor.getString(4));
		                // Adding cal to list
		                calList.add(cal);
		            } while (cursor.moveToNext());
		        }
		        cursor.close();
		                
		        // return Cal list
		        return calList;
		    }
		    
		 // Getting All pls Cals
		    public List<DataPls> getEditPls(String idRef) {
		        // getEditPls projects id, reference, name, conc and enable, so the colour fields
		        // of each DataPls are not filled; rows come in no set order.
		        List<DataPls> plsList = new ArrayList<DataPls>();
		        // Select All Query
		        String selectQuery = "SELECT " + KEY_ID_MP + ", " + KEY_REF_MP + ", " + KEY_NAME_MP + ", " + KEY_CONC_MP 
		        		+ ", " + KEY_ENBL_MP
		        		+ " FROM " + TABLE_PLS + " WHERE " + KEY_REF_MP + " = ?";
		        SQLiteDatabase db = this.getWritableDatabase();
		        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idRef) });
		       
		                
		        // looping through all rows and adding to list
		        if (cursor.moveToFirst()) {
		            do {
		            	DataPls pls = new DataPls();
		                pls.setId(cursor.getString(0));
		                pls.setRef(cursor.getString(1));
		                pls.setName(cursor.getString(2));
		                pls.setConc(cursor.getString(3));
		                pls.setEnable(cursor.getString(4));
		                // Adding Pls Sample to list
		                plsList.add(pls);
		            } while (cursor.moveToNext());
		        }
		        cursor.close();
		                
		        // return Pls Cal list
		        return plsList;
		    }
		    
		 // Getting All Mult
		    public List<DataMult> getEditMult(String idref) {
		    	List<DataMult> multList = new ArrayList<DataMult>();
		    	// Four columns are selected, so the enable flag sits at index 3 here rather than
		    	// index 6 as in getAllMult.
		    	String selectQuery = "SELECT " + KEY_ID_MT + ", " + KEY_REF_MT + ", " + KEY_NAME_MT + ", " + KEY_ENBL_MT 
		    			+ " FROM " + TABLE_MULTIVAR + " WHERE " + KEY_REF_MT + " = ?";
		        SQLiteDatabase db = this.getWritableDatabase();
		        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idref) });
		       
		                
		        // looping through all rows and adding to list
		        if (cursor.moveToFirst()) {
		            do {
		                DataMult mult = new DataMult();
		                mult.setId(cursor.getString(0));
		                mult.setRef(cursor.getString(1));
		                mult.setName(cursor.getString(2));
		                mult.setEnable(cursor.getString(3));
		                // Adding mult to list
		                multList.add(mult);
		            } while (cursor.moveToNext());
		        }
		        cursor.close();
		                
		        // return Mult list
		        return multList;
		    }
		    
		 // Getting All sample
		    public List<DataSamp> getEditSamp(String idref) {
		    	List<DataSamp> sampList = new ArrayList<DataSamp>();
		        // Unlike getAllSamp, this projection puts the reference before the name, so index
		        // 1 is the reference and index 2 the name; swapping the two setter indexes would
		        // mix them up.
		        String selectQuery = "SELECT " + KEY_ID_SP + ", " + KEY_REF_SP + ", " + KEY_NAME_SP + ", " + KEY_ENBL_SP 
		        		+ " FROM " + TABLE_SAMP + " WHERE " + KEY_REF_SP + " = ?";
		        SQLiteDatabase db = this.getWritableDatabase();
		        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idref) });
		       
		                
		        // looping through all rows and adding to list
		        if (cursor.moveToFirst()) {
		            do {
		            	DataSamp samp = new DataSamp();
		                samp.setId(cursor.getString(0));
		                samp.setRef(cursor.getString(1));
		                samp.setName(cursor.getString(2));
		                samp.setEnable(cursor.getString(3));
		                // Adding sample to list
		                sampList.add(samp);
		            } while (cursor.moveToNext());
		        }
		        cursor.close();
		                
		        // return sample list
		        return sampList;
		    }
		
		 // Updating Mult
		    public int editMult(DataMult mult) {
		        // editMult matches on both id and reference, so an object whose reference differs
		        // from the stored one updates nothing. It returns update's row count, 0 or 1 since
		        // id is the primary key, and changes only name and enable.
		        SQLiteDatabase db = this.getWritableDatabase();
		        String where = KEY_ID_MT + "=? AND " + KEY_REF_MT + "=?"; 
		        ContentValues values = new ContentValues();
		        values.put(KEY_NAME_MT, mult.getName());
		        values.put(KEY_ENBL_MT, mult.getEnable());
		        
		        // Updating row
		        return db.update(TABLE_MULTIVAR, values, where,
		        		new String[] { String.valueOf(mult.getId()), String.valueOf(mult.getRef()) });
		        
		    }
		    
		 // Updating Cal
		    public int editCal(DataCal cal) {
		        // editCal changes only conc and enable for the row with this id and reference, and
		        // returns 1 when it found that row and 0 otherwise.
		        SQLiteDatabase db = this.getWritableDatabase();
		        String where = KEY_ID_CAL + "=? AND " + KEY_REF_CAL + "=?"; 
		        ContentValues values = new ContentValues();
		        values.put(KEY_CONC_CAL, cal.getConc());
		        values.put(KEY_ENBL_CAL, cal.getEnable());
		        
		        // Updating row
		        return db.update(TABLE_CAL, values, where,
		        		new String[] { String.valueOf(cal.getId()), String.valueOf(cal.getRef()) });
		        
		    }
		    
		 // Updating Pls
		    public int editPls(DataPls pls) {
		        // editPls rewrites conc, name and enable of one pls row, keyed by id plus
		        // reference; the colour values stay as stored.
		        SQLiteDatabase db = this.getWritableDatabase();
		        String where = KEY_ID_MP + "=? AND " + KEY_REF_MP + "=?"; 
		        ContentValues values = new ContentValues();
		        values.put(KEY_CONC_MP, pls.getConc());
		        values.put(KEY_NAME_MP, pls.getName());
		        values.put(KEY_ENBL_MP, pls.getEnable());
		        // Updating row
		        return db.update(TABLE_PLS, values, where,
		        		new String[] { String.valueOf(pls.getId()), String.valueOf(pls.getRef()) });
		        
		    }
		    
		//Updating Sample
		    public int editSamp(DataSamp samp) {
		        // editSamp updates name and enable for one sample, keyed by id plus reference, and
		        // returns how many rows changed.
		        SQLiteDatabase db = this.getWritableDatabase();
		        String where = KEY_ID_SP + "=? AND " + KEY_REF_SP + "=?"; 
		        ContentValues values = new ContentValues();
		        values.put(KEY_NAME_SP, samp.getName());
		        values.put(KEY_ENBL_SP, samp.getEnable());
		        // Updating row
		        return db.update(TABLE_SAMP, values, where,
		        		new String[] { String.valueOf(samp.getId()), String.valueOf(samp.getRef()) });
		        
		    }
	    
	    // Get Cal Points
	    public int getPointsCal(String idRef) {
	        // getPointsCal counts only calibration rows whose enable text is exactly 'true';
	        // 'True', 'false' or a null enable are not counted. For example, with four rows for
	        // the reference of which three are 'true', it returns 3 while getCountCals returns 4.
	        String selectQuery = "SELECT " + KEY_ID_CAL + " FROM " + TABLE_CAL + " WHERE " + KEY_ENBL_CAL + " = 'true' AND " + KEY_REF_CAL + " = ?";
	        SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idRef) });
	        int count = cursor.getCount();
	        cursor.close();
	       
	        // return count
	        return count;
	    }
	    
	 // Get Pls Points
	    public int getPointsPls(String idRef) {
	        // The same 'true' test applies to the shared pls table, so enabled rows added through
	        // either addPlsCal or addPlsSamp are counted for the reference.
	        String selectQuery = "SELECT " + KEY_ID_MP + " FROM " + TABLE_PLS + " WHERE " + KEY_ENBL_MP + " = 'true' AND " + KEY_REF_MP + " = ?";
	        SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idRef) });
	        int count = cursor.getCount();
	        cursor.close();
	       
	        // return count
	        return count;
	    }
	    
	 // Get Mult Points
	    public int getPointsMult(String idRef) {
	        // getPointsMult counts enabled mult rows for the reference; it selects only the id
	        // because the cursor's row count is the only thing used.
	        String selectQuery = "SELECT " + KEY_ID_MT + " FROM " + TABLE_MULTIVAR + " WHERE " + KEY_ENBL_MT + " = 'true' AND " + KEY_REF_MT + " = ?";
	        SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idRef) });
	        int count = cursor.getCount();
	        cursor.close();
	       
	        // return count
	        return count;
	    }
	    
	 // Get Sample Points
	    public int getPointsSamp(String idRef) {
	        // getPointsSamp counts samples whose enable text is exactly 'true' for the given
	        // reference.
	        String selectQuery = "SELECT " + KEY_ID_SP + " FROM " + TABLE_SAMP + " WHERE " + KEY_ENBL_SP + " = 'true' AND " + KEY_REF_SP + " = ?";
	        SQLiteDatabase db = this.getWritableDatabase();
	        // The logged string still holds the ? placeholder, so the log shows the query shape
	        // but not the reference value being matched.
	        Log.d("sql", selectQuery);
	        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(idRef) });
	        int count = cursor.getCount();
	        cursor.close();
	       
	        // return count
	        return count;
	    }
	  
	 }
