/*
 * Holds one saved record as text: the id of a scope, a channel list, a file location with its date
 * and size, points, an auto value and a type tag. DataControl adds and lists these through
 * addSavPlsCal and getAllSavPlsCal. delPlsCal refuses to delete a set while isSavPlsRefScope
 * reports the set's ref in use.
 */
package com.serenegiant.usbcameratest.db;

public class DataSavPlsCal {

    /**
     * The fields are private and all Strings, so numbers and dates must arrive already formatted;
     * nothing here checks them.
     */
    private String
            _id,
            _refScope,
            _channel,
            _local,
            _date,
            _size,
            _ptos,
            _auto,
            _tip;

    public DataSavPlsCal(){

    }

    /**
     * As in DataSavMult, the last two arguments are tip, then auto, which is the opposite of the
     * field order.
     */
    public DataSavPlsCal(String id, String refscope, String channel, String local, String date, String size, String ptos, String tip, String auto){
        this._id        = id;
        this._refScope  = refscope;
        this._channel   = channel;
        this._local     = local;
        this._date      = date;
        this._size      = size;
        this._ptos      = ptos;
        this._auto      = auto;
        this._tip       = tip;
    }

    public String getId(){
        return this._id;
    }

    public void setId(String id){
        this._id = id;
    }

    public String getRefScope(){
       return this._refScope;
    }

    public void setRefScope(String refScope){
        this._refScope = refScope;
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

    public void setPtos(String ptos){
        this._ptos = ptos;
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
