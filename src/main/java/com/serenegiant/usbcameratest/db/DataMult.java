/*
 * Holds one named red, green and blue reading as text, with an enable flag, a row id and the ref
 * of its set's scope. DataControl adds, edits, lists and deletes these rows. deleteMult uses the
 * ref both for its guard and to remove the scope row.
 */
package com.serenegiant.usbcameratest.db;

/**
 * Attributes:
 *  - Names
 *  - R,G,B
 *  - Ref: Transmitancia
 *  - enable
 */
public class DataMult {

    String
            _id,
            _ref,
            _name,
            _r,
            _g,
            _b,
            _enbl;

  public DataMult(){
  }

    /**
     * The arguments run id, ref, name, then the colors and enable. DataSamp's constructor takes
     * name before ref, so code written for one cannot be copied to the other unchanged.
     */
    public DataMult(String id, String ref, String name, String r, String g, String b, String enbl) {
        this._id    = id;
        this._ref   = ref;
        this._name  = name;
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
