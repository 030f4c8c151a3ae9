package com.serenegiant.usbcameratest.db;

/**
 *  -- chave primarya : id
 *  -- colunas gerais
 *            _refSamp            String column referente ao id da amostra
 *            _refCal String column referente ao id do cal
 *            _channel  String column referente a lista de canais
 *            _local  String column a url do arquivo
 *            _size  String column referente ao tamanho do arquivo
 *            _date String column referente a data do arquivo
 *            _ptos String column referente aos pontos
 *            _auto String column referente a auto prediçao
 *            _tip String column idetificação do tipo de registro
 */

public class DataSavPlsSamp {

    /**
     * Fields are private and all Strings. RefCal and refSamp tie this saved record to a
     * calibration and to a sample.
     */
    private String
            _id,
            _refCal,
            _refSamp,
            _channel,
            _local,
            _date,
            _size,
            _ptos,
            _auto,
            _tip;

    public DataSavPlsSamp(){
    }

    /**
     * Positional order is refCal then refSamp, the reverse of the class notes above, and tip then
     * auto. Both pairs are Strings, so a swap compiles unnoticed.
     */
    public DataSavPlsSamp(String id, String refCal, String refSamp, String channel, String local, String date, String size, String ptos, String tip, String auto){
        this._id = id;
        this._refCal = refCal;
        this._refSamp = refSamp;
        this._channel = channel;
        this._local = local;
        this._date = date;
        this._size = size;
        this._ptos = ptos;
        this._auto = auto;
        this._tip = tip;
    }

    public String getId(){
        return this._id;
    }

    public void setId(String id){
        this._id  = id;
    }

    public String getRefCal(){
        return this._refCal;
    }


    public void setRefCal(String RefCal){
        this._refCal= RefCal;
    }


    public String getRefSamp(){
        return this._refSamp;
    }

    public void setRefSamp(String refsamp){
        this._refSamp = refsamp;
    }

    public String getChannel(){
        return this._channel;
    }

    public void setChannel(String channel){
        this._channel = channel;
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

    public void setPtos(String pts){
        this._ptos = pts;
    }

    public String getAuto(){
        return this._auto;
    }

    public void setAuto(String auto){
        this._auto = auto;
    }

    public String getTip(){
        return this._tip;
    }

    public void setTip(String tip){
        this._tip = tip;
    }

}
