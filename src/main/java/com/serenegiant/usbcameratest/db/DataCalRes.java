/*
 * Carries one calibration result row as text: two scope references, a concentration, a channel,
 * slope, intercept and regr values, blank red, green and blue readings and an enable flag. It only
 * stores and returns values. DataControl hands it to the database handler to add, edit, fetch by
 * id, list by ref, count and delete rows.
 */
package com.serenegiant.usbcameratest.db;

/**
 *
 * TERMOS DA TABELA
 *
 * ******************************************************************************************
 * Key = id : primary key
 * * ref_sc : key escopo calibracao
 * * ref_sp : key pls escopo
 * * concentration string
 * * channel string
 * * slope string
 * * intercept string
 * * correlation string
 * * blankR string
 * * blankG string
 * * blankB string
 * * enable string
 * ******************************************************************************************
 *
 */


public class DataCalRes {

    /**
     * Every value, numbers included, is held as a String, so callers must parse and format them;
     * nothing here checks that a slope or intercept is numeric.
     */
    String _id;
    String _refsc;
    String _refsp;
    String _conc;
    String _chan;
    String _sl;
    String _inter;
    String _regr;
    String _blR;
    String _blG;
    String _blB;
    String _enbl;


    /**
     * Leaves all twelve fields null; the setters fill them one at a time.
     */
    public DataCalRes() {
    }

    /**
     * The arguments follow the field order: id, the two refs, concentration, channel, slope,
     * intercept, regr, the three blanks, then enable. Slope, intercept and regr are adjacent
     * Strings, so swapping two of them still compiles and stores the values in the wrong fields.
     */
    public DataCalRes(String id, String refsc
            , String refsp, String conc
            , String chan, String sl
            , String inter, String regr
            , String blR, String blG
            , String blB , String enbl) {
        this._id = id;
        this._refsc = refsc;
        this._refsp = refsp;
        this._conc = conc;
        this._chan = chan;
        this._sl = sl;
        this._inter = inter;
        this._regr = regr;
        // The three blank values are kept one per color channel, in R, G, B order.
        this._blR = blR;
        this._blG = blG;
        this._blB = blB;
        this._enbl = enbl;
    }

    public String getId() {
        return this._id;
    }

    public void setId(String id) {
        this._id = id;
    }

    public String getRefSc() {
        return this._refsc;
    }

    public void setRefSc(String refsc) {
        this._refsc = refsc;
    }

    public String getRefSp() {
        return this._refsp;
    }

    public void setRefSp(String refsp) {
        this._refsp = refsp;
    }

    public String getConc() {
        return this._conc;
    }

    public void setConc(String conc) {
        this._conc = conc;
    }

    public String getChan() {
        return this._chan;
    }

    public void setChan(String chan) {
        this._chan = chan;
    }

    public String getSlope() {
        return this._sl;
    }

    public void setSlope(String sl) {
        this._sl = sl;
    }

    public String getInter() {
        return this._inter;
    }

    public void setInter(String inter) {
        this._inter = inter;
    }

    public String getRegr() {
        return this._regr;
    }

    public void setRegr(String regr) {
        this._regr = regr;
    }

    public String getBlankR() {
        return this._blR;
    }

    public void setBlankR(String blR) {
        this._blR = blR;
    }

    public String getBlankG() {
        return this._blG;
    }

    public void setBlankG(String blG) {
        this._blG = blG;
    }

    public String getBlankB() {
        return this._blB;
    }

    public void setBlankB(String blB) {
        this._blB = blB;
    }

    public String getEnable() {
        return this._enbl;
    }

    public void setEnable(String enbl) {
        this._enbl = enbl;
    }


}
