/*
 * Describes one scope row as text: an id, a file location with its date, size and points, and four
 * flags named univar, cal, pls and vector. Rows in other tables carry this id as their ref. To
 * remove a scope row, DataControl's deletion methods build a DataScope with only the id set and
 * pass it on after deleting the rows that carry that id.
 */
package com.serenegiant.usbcameratest.db;

/**
   Registro de escopo.

   Guarda informações como :
   -- ID
   -- Path
   -- Escopos possíveis

   >> O ID do escopo é usado como referência nos registros das outras tabelas.
 */


public class DataScope {

    /**
     * The four flags are Strings. getAllScopes in DataControl takes Boolean filters, and the
     * database handler decides how those filters match these values.
     */
    String  _id,
            _local,
            _date,
            _size,
            _ptos,
            _univar,
            _cal,
            _pls,
            _vector;


    public DataScope(){

    }

    /**
     * The arguments follow the field order; the no-argument constructor instead leaves every field
     * null.
     */
    public DataScope( String id, String local, String date, String size, String ptos, String univar, String cal,
                      String pls, String vector){
        this._id        = id;
        this._local     = local;
        this._date      = date;
        this._size      = size;
        this._ptos      = ptos;
        this._univar    = univar;
        this._cal       = cal;
        this._pls      = pls;
        this._vector    = vector;
    }

    public String getId(){
        return this._id;
    }

    public void setId(String id){
        this._id = id;
    }

    public String getLocal(){
        return this._local;
    }

    public void setLocal(String local){
        this._local = local;
    }

    public String getSize(){
        return this._size;
    }

    public void setSize(String size){
        this._size = size;
    }

    public String getDate(){
        return this._date;
    }

    public void setDate(String date){
        this._date = date;
    }

    public String getPtos(){
        return this._ptos;
    }

    public void setPtos(String ptos){
        this._ptos = ptos;
    }

    public String getUnivar(){
        return this._univar;
    }

    public void setUnivar(String univar){
        this._univar = univar;
    }

    public String getCal(){
        return this._cal;
    }

    public void setCal(String cal){
        this._cal = cal;
    }

    public String getVector(){
        return this._vector;
    }

    public void setVector(String vetor){
        this._vector = vetor;
    }


    public String getPls(){
        return this._pls;
    }

    public void setPls(String pls){
        this._pls = pls;
    }


}
