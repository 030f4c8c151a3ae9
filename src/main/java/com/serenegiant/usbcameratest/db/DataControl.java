/*
 * Gives the rest of the app one entry point to the database. Each instance builds its own
 * DatabaseHandler, and most methods forward their argument and return the handler's result
 * unchanged. The exceptions are the set deletions for calibration, sample, Mult and PLS
 * calibration and sample sets. Each of these first asks whether a saved record still references
 * the set's ref. If none does, it deletes the rows and then the scope row with that id, and it
 * returns whether it went ahead. close passes through to the handler.
 */
package com.serenegiant.usbcameratest.db;

import android.content.Context;

import java.util.List;

public class DataControl {

    /**
     * The one handler this instance owns; every call in this class goes through it.
     */
    DatabaseHandler db;

    public DataControl(Context context) {
        db = new DatabaseHandler(context);
    }

    public void addScope(DataScope dataScope){
        db.addScope(dataScope);
    }

    /**
     * Does the same insert as addScope, but passes back the handler's long result, whereas
     * addScope returns nothing.
     */
    public long addScopeId(DataScope dataScope){
        return db.addScopeId(dataScope);
    }

    public DataScope getScope(String id){
        return db.getScope(id);
    }

    public List<DataScope> getAllScopes(){
        return db.getAllScopes();
    }

    /**
     * The four flags are boxed Booleans, so null can reach the handler, and the handler decides
     * how each flag filters.
     */
    public List<DataScope> getAllScopes(Boolean univar, Boolean cal, Boolean pls, Boolean vector){
        return db.getAllScopes(univar, cal, pls, vector);
    }

    public void deleteScope(DataScope db_scope){
        db.deleteScope(db_scope);
    }

    public void addCal(DataCal db_cal ){
        db.addCal(db_cal);
    }

    public List<DataCal> getAllCals(){
        return db.getAllCals();
    }

    public List<DataCal> getAllCals(String id_ref){
        return db.getAllCals(id_ref);
    }

    public List<DataCal> getEditCals(String id_ref){
        return db.getEditCals(id_ref);
    }

    public List<DataPls> getEditPls(String id_ref){
        return db.getEditPls(id_ref);
    }


    public int getCountCals(String id_ref){
        return db.getCountCals(id_ref);
    }

    /**
     * Deletes a calibration set unless isSavUnivRefScope reports its ref in use. A true result
     * means the rows and the scope whose id equals the ref were passed for deletion. True comes
     * back even when no rows matched, because only the guard decides the result.
     */
    public boolean deleteCal(DataCal db_cal){

        boolean del = false;

        if(!isSavUnivRefScope(db_cal.getRef())){
            db.deleteCal(db_cal);

            //Delete row scope
            DataScope dataScope = new DataScope();
            // The scope row is addressed by the same ref that the calibration rows carry, so the
            // set and its scope are removed together; only the id is set on this DataScope.
            dataScope.setId(db_cal.getRef());
            db.deleteScope(dataScope);

            del = true;
        }

        return del;
    }

    public void addSamp(DataSamp db_samp){
        db.addSamp(db_samp);
    }

    public long addSampId(DataSamp db_samp){
        return db.addSampId(db_samp);
    }

    public List<DataSamp> getAllSamp(String id_ref){
        return db.getAllSamp(id_ref);
    }

    public List<DataSamp> getAllSamp(){
        return db.getAllSamp();
    }

    /**
     * Returns false and deletes nothing while a saved univariate analysis uses the sample set
     * named by the ref (its scope id). Otherwise it removes the sample row named by the id, if any,
     * and the set's scope row.
     */
    public boolean deleteSamp(DataSamp db_samp){
        boolean del = false;

        // This guard uses isSavUnivRefSamp, the sample-side check, not the isSavUnivRefScope check
        // that deleteCal uses.
        if(!isSavUnivRefSamp(db_samp.getRef())){
            db.deleteSamp(db_samp);

            //Delete row scope
            DataScope dataScope = new DataScope();
            dataScope.setId(db_samp.getRef());
            db.deleteScope(dataScope);

            del = true;
        }

        return del;
    }

    public void addCalRes(DataCalRes dataCalRes){
        db.addCalRes(dataCalRes);
    }

    public void editCalRes(DataCalRes dataCalRes){
        db.editCalRes(dataCalRes);
    }

    public DataCalRes getCalRes(String id){
        return db.getCalRes(id);
    }

    public List<DataCalRes> getAllCalRes(String id_ref){
        return db.getAllCalRes(id_ref);
    }

    public List<DataCalRes> getAllCalRes(){
        return db.getAllCalRes();
    }

    public int getCountCalRes(String id_ref){
        return db.getCountCalRes(id_ref);
    }

    public void deleteCalRes(DataCalRes dataCalRes){
        db.deleteCalRes(dataCalRes);
    }

    public void addMult(DataMult db_mult){
        db.addMult(db_mult);
    }

    /**
     * Unlike getScope and getCalRes, this lookup takes an int id.
     */
    public DataMult getMult(int id){
        return db.getMult(id);
    }

    public List<DataMult> getAllMult(String id_ref){
        return db.getAllMult(id_ref);
    }

    public List<DataMult> getAllMult(){
        return db.getAllMult();
    }

    /**
     * Follows the same pattern as deleteCal, but the guard is isSavMultRefScope. It returns false
     * while that check reports the ref in use; otherwise it deletes the rows, then the scope, and
     * returns true.
     */
    public boolean deleteMult(DataMult db_mult){

        boolean del = false;

        if(!isSavMultRefScope(db_mult.getRef())){
            db.deleteMult(db_mult);

            //Delete row scope
            DataScope dataScope = new DataScope();
            dataScope.setId(db_mult.getRef());
            db.deleteScope(dataScope);

            del = true;
        }

        return del;
    }

    public void addSavMult(DataSavMult dataSavMult){
        db.addSavMult(dataSavMult);
    }

    public boolean isSavMultRefScope(String ref_scope){
        return db.isSavMultRefScope(ref_scope);
    }

    public List<DataSavMult> getAllSavMult(){
        return db.getAllSavMult();
    }
    public void deleteSavMult(DataSavMult dataSavMult){
        db.deleteSavMult(dataSavMult);
    }

    public void addSavUniv(DataSavUniv dataSavUniv){
        db.addSavUniv(dataSavUniv);
    }

    public boolean isSavUnivRefScope(String ref_scope){
        return db.isSavUnivRefScope(ref_scope);
    }

    public boolean isSavUnivRefSamp(String ref_samp){
        return db.isSavUnivRefSamp(ref_samp);
    }

    public List<DataSavUniv> getAllSavUniv(){
        return db.getAllSavUniv();
    }
    public void deleteSavUniv(DataSavUniv dataSavUniv){
        db.deleteSavUniv(dataSavUniv);
    }

    public void addPlsCal( DataPls pls ){
        db.addPlsCal(pls);
    }

    public void addPlsSamp( DataPls pls ){
        db.addPlsSamp(pls);
    }

    public void close(){
        db.close();
    }

    /**
     * Deletes a PLS calibration set and its scope row, guarded by the private isSavPlsRefScope
     * check. It returns false, with nothing deleted, while that check reports the ref in use.
     */
    public boolean delPlsCal(DataPls pls){

        if(!isSavPlsRefScope(pls.getRef())) {
            db.deletePlsCal(pls);

            //Delete row scope
            DataScope dataScope = new DataScope();
            dataScope.setId(pls.getRef());
            db.deleteScope(dataScope);

            return true;
        } else return false;
    }

    /**
     * Private because only delPlsCal calls it.
     */
    private boolean isSavPlsRefScope(String ref){
        return db.isSavPlsRefScope(ref);
    }

    public void addSavPlsCal(DataSavPlsCal data){
        db.addSavPlsCal(data);
    }

    public List<DataSavPlsCal> getAllSavPlsCal(){
        return db.getAllSavPlsCal();
    }

    public List<DataPls> getAllPlsSamp(String ref){
        return db.getAllPlsSamp(ref);
    }

    public List<DataPls> getAllPlsCals(String ref){
        return db.getAllPlsCals(ref);
    }

    /**
     * Deletes a PLS sample set: its tbDataPls rows and its scope row. Returns false and deletes
     * nothing while a saved PLS analysis uses the set.
     */
    public boolean deletePlsSamp(String ref){
        if (db.isSavPlsSampRef(ref))
            return false;
        // The set is listed first and its rows are removed one at a time. An empty set skips the
        // loop but still loses its scope row and returns true.
        for (DataPls pls : db.getAllPlsSamp(ref))
            db.deletePlsSamp(pls);
        DataScope dataScope = new DataScope();
        dataScope.setId(ref);
        db.deleteScope(dataScope);
        return true;
    }

    public void addSavPlsSamp(DataSavPlsSamp data){
        db.addSavPlsSamp(data);
    }

    public List<DataSavPlsSamp> getAllSavPlsSamp(){
        return db.getAllSavPlsSamp();
    }

    public void deleteSavPlsSamp(DataSavPlsSamp data){
        db.deleteSavPlsSamp(data);
    }

    public List<DataMult> getEditMult(String id_ref){
        return db.getEditMult(id_ref);
    }

    public List<DataSamp> getEditSamp(String id_ref){
        return db.getEditSamp(id_ref);
    }

    /**
     * The edit methods pass the handler's int result back unchanged.
     */
    public int editMult(DataMult db_mult){
        return db.editMult(db_mult);
    }

    public int editCal(DataCal db_cal){
        return db.editCal(db_cal);
    }

    public int editPls(DataPls db_pls){
        return db.editPls(db_pls);
    }

    public int editSamp(DataSamp db_samp){
        return db.editSamp(db_samp);
    }

    /**
     * Each getPoints method forwards an id_ref and returns the handler's int as it is.
     */
    public int getPointsCal(String id_ref){
        return  db.getPointsCal(id_ref);
    }

    public int getPointsPls(String id_ref){
        return  db.getPointsPls(id_ref);
    }

    public int getPointsMult(String id_ref){
        return db.getPointsMult(id_ref);
    }

    public int getPointsSamp(String id_ref){
        return  db.getPointsSamp(id_ref);
    }

}
