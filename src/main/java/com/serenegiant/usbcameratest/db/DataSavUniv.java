package com.serenegiant.usbcameratest.db;

/**
 *           chave primária id
 *  colunas gerais
 *            _refScope            String column referente ao id do escopo
 *            _refSamp  String column referente ao id da amostra
 *            _local  String column a url do arquivo
 *            _size  String column referente ao tamanho do arquivo
 *            _date String column referente a data do arquivo
 *            _ptos String column referente aos pontos
 *            _tip String column tipo do registro
 */

public class DataSavUniv {

    /**
     * No channel or auto field, unlike the multivariate and PLS saved records. The tip column
     * marks the record type.
     */
    String _id,
            _refScope,
            _refSamp,
            _local,
            _date,
            _size,
            _ptos,
            _tip;

    public DataSavUniv(){}

    /**
     * Positional Strings in field order: refScope comes before refSamp, and tip is last.
     */
    public DataSavUniv(String id, String refScope, String refSamp, String local, String date, String size, String ptos, String tip){
        this._id = id;
        this._refScope  = refScope;
        this._refSamp = refSamp;
        this._local  = local;
        this._date = date;
        this._size = size;
        this._ptos = ptos;
        this._tip = tip;
    }

    public String getId(){ return this._id; }

    public void setId(String id){
        this._id = id;
    }

    public String getRefScope(){
        return this._refScope;
    }

    public void setRefScope(String refScope){
        this._refScope = refScope;
    }

    public String getRefSamp(){
        return this._refSamp;
    }

    public void setRefSamp(String refSamp){
        this._refSamp = refSamp;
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

    public String getTip(){
        return this._tip;
    }

    public void setTip(String tip){
        this._tip = tip;
    }

}
