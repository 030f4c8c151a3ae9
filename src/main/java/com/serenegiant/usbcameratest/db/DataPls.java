/*
 * Holds one PLS row as text: a name, a concentration, red, green and blue values, an enable flag,
 * its own id and the ref of its scope. DataControl uses this one type for both calibration and
 * sample sets, adding them through addPlsCal or addPlsSamp. delPlsCal and deletePlsSamp remove a
 * set together with the scope row named by the ref.
 */
package com.serenegiant.usbcameratest.db;

/**
 * Registro PLS
 *
 * >> Chave: id
 * >> Ref: id do registro do scope
 *
 */

public class DataPls {

    /**
     * Unlike the other row types in this package, these fields are private, so only the accessors
     * reach them.
     */
    private String
            _id,
            _ref,
            _name,
            _conc,
            _r,
            _g,
            _b,
            _enbl;

    public DataPls(){
    }

    public DataPls (String id, String ref, String name, String conc
            , String r, String g, String b, String enbl){

        this._id    = id;
        this._ref   = ref;
        this._name  = name;
        this._conc  = conc;
        this._r     = r;
        this._g     = g;
        this._b     = b;
        this._enbl  = enbl;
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

    public String getName(){
        return this._name;
    }

    public void setName(String name){
        this._name = name;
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
