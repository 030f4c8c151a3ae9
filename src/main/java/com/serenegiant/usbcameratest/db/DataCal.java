/*
 * Holds one calibration point as text: a reference, an index, a concentration, red, green and blue
 * values, an enable flag and a row id. It does no parsing or checking of its own. DataControl
 * passes it to the database handler to add, list, edit and delete rows, and deleteCal reads its
 * ref to find the scope row to remove.
 */
package com.serenegiant.usbcameratest.db;

/**
 * Atributos:
 *  - Index
 *  - Conc
 *  - R, G, B
 *  - Ref: id da calibracao
 *  - enable
 *
 */
public class DataCal {

    /**
     * The fields are package-private, so code in this package can read them without the getters.
     */
    String
            _ref,
            _index,
            _conc,
            _r,
            _g,
            _b,
            _enbl;
    String _id;

    /**
     * Leaves every field null until a setter fills it.
     */
    public DataCal(){}

    public DataCal(String id, String ref, String index, String conc
            , String r, String g, String b, String enbl){
        this._id    = id;
        this._ref   = ref;
        this._index = index;
        this._conc  = conc;
        this._r     = r;
        this._g     = g;
        this._b     = b;
        this._enbl  = enbl ;
    }

    public String getId(){
        return this._id;
    }

    public void setId(String id){
        this._id = id;
    }

    public String getRef(){
        return this._ref;
    }

    public void setRef(String ref){
        this._ref = ref;
    }

    public String getIndex(){
        return this._index;
    }

    public void setIndex(String index){
        this._index = index;
    }

    public String getConc(){
        return this._conc;
    }

    public void setConc(String conc){
        this._conc = conc;
    }

    public String getR(){
        return this._r;
    }

    public void setR(String r){
        this._r = r;
    }

    public String getG(){
        return this._g;
    }

    public void setG(String g){
        this._g = g;
    }

    public String getB(){
        return this._b;
    }

    public void setB(String b){
        this._b = b;
    }

    public String getEnable(){
        return this._enbl;
    }

    public void setEnable(String enb){
        this._enbl = enb;
    }

}
