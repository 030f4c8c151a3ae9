/*
 * An Application subclass that holds a set of result arrays and one string for as long as the app
 * process lives, so any component with the Application object can read them. The fields are public
 * and also have getters and setters. Every accessor stores or returns the reference itself, so
 * code that keeps an array sees later changes made to it elsewhere. onCreate calls invalidate so
 * every value starts as null.
 */
package com.serenegiant.usbcameratest.tools;

import android.app.Application;

public class PhotoMetrix extends Application {
    public String[] nome;
    public double[] var;
    public double[][] u;
    public double[][] vt;
    public String[] corInfo;
    public String[] domain;
    public String samp;
    public double[][] pls;
    public double[][] conc;
    public double[] rsquared;
    public double[][] plsy;
    public double[][] concy;

    /**
     * Returns the stored array itself; changing its elements changes the shared state.
     */
    public String[] getNome() {
        return nome;
    }

    public void setNome(String[] nome) {
        this.nome = nome;
    }

    public double[] getVar() {
        return var;
    }

    public void setVar(double[] var) {
        this.var = var;
    }

    public double[][] getU() {
        return u;
    }

    public void setU(double[][] u) {
        this.u = u;
    }

    public double[][] getVt() {
        return vt;
    }

    public void setVt(double[][] vt) {
        this.vt = vt;
    }

    public String[] getCorInfo() {
        return corInfo;
    }

    public void setCorInfo(String[] corInfo) {
        this.corInfo = corInfo;
    }

    public String[] getDomain() {
        return domain;
    }

    public void setDomain(String[] domain) {
        this.domain = domain;
    }

    public String getSamp() {
        return samp;
    }

    public void setSamp(String samp) {
        this.samp = samp;
    }

    public double[][] getPls() {
        return pls;
    }

    public void setPls(double[][] pls) {
        this.pls = pls;
    }

    public double[][] getConc() {
        return conc;
    }

    public void setConc(double[][] conc) {
        this.conc = conc;
    }


    public double[] getRSquared() {
        return rsquared;
    }

    public void setRSquared(double[] rsquared) {
        this.rsquared = rsquared;
    }

    public double[][] getPlsY() {
        return plsy;
    }

    public void setPlsY(double[][] plsy) {
        this.plsy = plsy;
    }

    public double[][] getConcY() {
        return concy;
    }

    public void setConcY(double[][] concy) {
        this.concy = concy;
    }



    /**
     * Android calls this once when the process starts, before any activity is created, so all
     * fields are cleared before first use.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        invalidate();
    }

    /**
     * Sets all twelve fields to null. Until a setter runs again each getter returns null, so
     * readers need to check for null.
     */
    public void invalidate() {
        nome = null;
        var = null;
        u = null;
        vt = null;
        corInfo = null;
        domain = null;
        samp = null;
        conc = null;
        pls = null;
        rsquared = null;
        concy = null;
        plsy = null;
    }
}
