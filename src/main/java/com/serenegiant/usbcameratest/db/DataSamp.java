/*
 * Holds one sample reading as text: a name, red, green and blue values, an enable flag, its id and
 * the ref of its set's scope. DataControl passes it to the database handler. deleteSamp reads the
 * ref both for its isSavUnivRefSamp guard and to delete the matching scope row.
 */
package com.serenegiant.usbcameratest.db;

/**
 * Termos
 *  * Name string
 *  * Ref string
 *  * R : string
 *  * G : string
 *  * B : string
 *  * enable string
 */

public class DataSamp {

    String
            _id,
            _name,
            _ref,
            _r,
            _g,
            _b,
            _enbl;

    public DataSamp() {
    }

    /**
     * The argument order is id, name, ref, unlike DataMult's id, ref, name. Because all three are
     * Strings, swapping them still compiles.
     */
    public DataSamp(String id, String name, String ref, String r, String g, String b, String enbl) {
        this._id = id;
        this._name = name;
        this._ref = ref;
        this._r = r;
        this._g = g;
        this._b = b;
        this._enbl = enbl;
    }

    public String getId() {
        return this._id;
    }

    public void setId(String id) {
        this._id = id;
    }

    public String getName() {
        return this._name;
    }

    public void setName(String name) {
        this._name = name;
    }

    public String getRef() {
        return this._ref;
    }

    public void setRef(String ref) {
        this._ref = ref;
    }

    public String getR() {
        return this._r;
    }

    public void setR(String r) {
        this._r = r;
    }

    public String getG() {
        return this._g;
    }

    public void setG(String g) {
        this._g = g;
    }

    public String getB() {
        return this._b;
    }

    public void setB(String b) {
        this._b = b;
    }

    public String getEnable() {
        return this._enbl;
    }

    public void setEnable(String enb) {
        this._enbl = enb;
    }
}
